/*
 * Deletes the stored patient when the dialog button is pressed and shows a long confirmation
 * toast. It then calls onPatientDataChanged, and only after the deletion has been made.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;
import android.widget.Toast;

class DeletePatientListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int patientId;

    DeletePatientListener(MainActivity activity, int patientId) {
        this.activity = activity;
        this.patientId = patientId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.repository.deletePatient(patientId);
        Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.patient_deleted), Toast.LENGTH_LONG).show();
        activity.onPatientDataChanged();
    }
}
