package com.b2f.patientsdiary.dialogs;

/**
 * Called by SaveRemindersTask after the progress dialog has been dismissed.
 */
public interface OnRemindersSavedListener {

    /**
     * Fires when reminders saved
    */
    void onRemindersSaved();

}
