/*
 * Host callback called through AddPatientFragment's listener field, before the dialog closes.
 */
package com.b2f.patientsdiary.dialogs;

/**
 * Called after a patient save, and also when the patient dialog is cancelled.
 */
public interface OnPatientDataChangedListener {
    void onPatientDataChanged();
}
