/*
 * Closes the reminder dialog through Dialog.cancel when its cancel button is clicked, saving
 * nothing.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReminderCancelClickListener implements View.OnClickListener {
    final ReminderDialogFragment dialog;
    ReminderCancelClickListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.getDialog().cancel();
    }
}
