/*
 * Opens the reminder dialog's time picker for the end time field, starting from the time it
 * currently shows, after pointing the dialog's shared time target at that field.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReminderEndTimeClickListener implements View.OnClickListener {

    final ReminderDialogFragment fragment;

    ReminderEndTimeClickListener(ReminderDialogFragment dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        // Record which field the picker result belongs to before opening it, so the time lands in
        // the end time field.
        fragment.timeTargetId = fragment.endTimeEt.getId();
        fragment.showTimePicker(fragment.endTimeEt.getText().toString());
    }
}
