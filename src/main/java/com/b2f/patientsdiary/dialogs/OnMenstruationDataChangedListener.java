package com.b2f.patientsdiary.dialogs;

/**
 * Host callback of MenstruationDialog, fired after a menstruation day is saved or deleted.
 */
public interface OnMenstruationDataChangedListener {
    /**
     * Called by the dialog after its save or delete button has been handled.
     */
    public void onMenstruationDataChanged();
}
