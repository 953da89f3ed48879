/*
 * Declares a single no-argument callback method, onCompleted, for implementers to provide.
 */
package com.b2f.patientsdiary.dialogs;

public interface ActionCallback {
    void onCompleted();
}
