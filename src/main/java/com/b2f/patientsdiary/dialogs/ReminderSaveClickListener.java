/*
 * Handles the reminder dialog's done button. It snapshots the form into dialog.reminderData, then
 * checks that a name is given and that the start is not after the end. If both hold, it starts a
 * SaveRemindersTask and dismisses the dialog; otherwise it shows a toast naming what must be
 * fixed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

class ReminderSaveClickListener implements View.OnClickListener {
    final ReminderDialogFragment dialog;
    ReminderSaveClickListener(ReminderDialogFragment dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.reminderData = dialog.collectData();
        boolean nameValid = dialog.isNameValid(dialog.reminderData);
        // Compares the combined date-and-time strings from collectData, so a start equal to the
        // end passes.
        boolean datesValid = DateTimeUtils.isIsoDateOnOrBefore((String) dialog.reminderData.get("dateBegin"), (String) dialog.reminderData.get("dateEnd"));
        if (nameValid && datesValid) {
            // Edit mode adds the patient id to the map and passes the reminder id; add mode passes
            // the patient id in that slot instead.
            if (dialog.editMode) {
                dialog.reminderData.put("patient", String.valueOf(dialog.patientId));
                new SaveRemindersTask(dialog, true, dialog.reminderData, dialog.reminderId).execute();
            }
            else {
                new SaveRemindersTask(dialog, false, dialog.reminderData, dialog.patientId).execute();
            }
            // Dismissed as soon as the task is started.
            dialog.dismiss();
        } else if (!nameValid && !datesValid) {
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_name_dates), Toast.LENGTH_LONG).show();
        } else if (!nameValid) {
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_name), Toast.LENGTH_LONG).show();
        } else if (!datesValid) {
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
    }
}
