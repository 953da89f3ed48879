package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

/**
 * Save handler for the alarm dialog. Data is written only if the name passes isNameValid,
 * otherwise a toast is shown.
 */
class AlarmSaveClickListener implements View.OnClickListener {

    final AddAlarmDialog nameDialog;

    AlarmSaveClickListener(AddAlarmDialog nameDialog) {
        this.nameDialog = nameDialog;
    }

    @Override
    public void onClick(View v) {
        nameDialog.alarmData = nameDialog.collectAlarmData();
        boolean isNameValid = nameDialog.isNameValid(nameDialog.alarmData);
        if (isNameValid) {
            if (nameDialog.editMode) {
                // Updates use the alarm id and inserts use the patient id. The listener is
                // notified before the dialog is dismissed.
                nameDialog.alarmRepository.updateAlarm(nameDialog.alarmData, nameDialog.alarmId);
            } else {
                nameDialog.alarmRepository.insertAlarm(nameDialog.alarmData, nameDialog.patientId);
            }
            nameDialog.alarmListener.onAlarmDataChanged();
            nameDialog.dismiss();
        } else
            Toast.makeText(nameDialog.getActivity(),
                    nameDialog.getResources().getString(R.string.input_name),
                    Toast.LENGTH_LONG).show();
    }
}
