/*
 * Opens the reminder dialog's date picker for the end date field, starting from the text that
 * field shows now, and marks the field as the place the picked date goes.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReminderEndDateClickListener implements View.OnClickListener {
    final ReminderDialogFragment dialog;
    ReminderEndDateClickListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Marks the end date field as the target first, so setDate writes the picked date there.
        dialog.dateTargetId = dialog.endDateEt.getId();
        dialog.showDatePicker(dialog.endDateEt.getText().toString());
    }
}
