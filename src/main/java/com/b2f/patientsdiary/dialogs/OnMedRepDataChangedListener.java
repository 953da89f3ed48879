/*
 * Implemented by the host activity; called after a medical report is saved.
 */
package com.b2f.patientsdiary.dialogs;

public interface OnMedRepDataChangedListener {
    void onMedRepDataChanged();
}
