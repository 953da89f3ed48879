/*
 * Opens the reminder dialog's time picker for the start time field, starting from its current
 * text. timeTargetId is shared with the end time listener and says which field receives the
 * result.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReminderStartTimeClickListener implements View.OnClickListener {
    final ReminderDialogFragment dialog;
    ReminderStartTimeClickListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Marks the start time field as the target first, so setTime writes the picked time back
        // into it.
        dialog.timeTargetId = dialog.startTimeEt.getId();
        dialog.showTimePicker(dialog.startTimeEt.getText().toString());
    }
}
