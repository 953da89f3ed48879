package com.b2f.patientsdiary.dialogs;

/**
 * Host callback, fired after the dialog has deleted a record.
 */
public interface PatientDeletedListener {
    /**
     * Called by dialog fragment when a patient has been deleted.
     */
    public void onPatientDeleted();
}
