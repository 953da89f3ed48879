/*
 * Opens the reminder dialog's date picker for the start date field, starting from its current
 * text. dateTargetId tells the shared picker which field to fill.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReminderStartDateClickListener implements View.OnClickListener {
    final ReminderDialogFragment dialog;
    ReminderStartDateClickListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Marks the start date field as the target first, so setDate writes the picked date back
        // into it.
        dialog.dateTargetId = dialog.startDateEt.getId();
        dialog.showDatePicker(dialog.startDateEt.getText().toString());
    }
}
