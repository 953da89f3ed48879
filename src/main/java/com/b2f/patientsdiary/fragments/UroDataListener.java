/*
 * Callback a component can invoke to report that diary data changed.
 */
package com.b2f.patientsdiary.fragments;

public interface UroDataListener {
    void onDataChanged();
}
