/*
 * Handles the alarm dialog's save button. It reads the form into the dialog's alarmData, checks
 * the name, then writes through alarmRepository. After a write the host's
 * OnAlarmDataChangedListener is called and the dialog is dismissed. A rejected name keeps the
 * dialog open and shows the input_name toast.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

/**
 * Save handler for the alarm dialog. Data is written only if the name passes isNameValid,
 * otherwise a toast is shown.
 */
class AlarmSaveClickListener implements View.OnClickListener {

    final AddAlarmDialog dialog;

    AlarmSaveClickListener(AddAlarmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // alarmData is overwritten on every click, so even a rejected attempt leaves the latest
        // form values stored on the dialog.
        dialog.alarmData = dialog.collectAlarmData();
        boolean isNameValid = dialog.isNameValid(dialog.alarmData);
        if (isNameValid) {
            if (dialog.editMode) {
                // Updates use the alarm id and inserts use the patient id. The listener is
                // notified before the dialog is dismissed.
                dialog.alarmRepository.updateAlarm(dialog.alarmData, dialog.alarmId);
            } else {
                dialog.alarmRepository.insertAlarm(dialog.alarmData, dialog.patientId);
            }
            dialog.alarmListener.onAlarmDataChanged();
            dialog.dismiss();
        } else
            Toast.makeText(dialog.getActivity(),
                    dialog.getResources().getString(R.string.input_name),
                    Toast.LENGTH_LONG).show();
    }
}
