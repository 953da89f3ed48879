/*
 * Saves the medical report form when the done button is pressed. The form is collected into the
 * dialog's map and checked for a non-empty name, then updated or inserted depending on edit mode.
 * After that the host activity is notified and the dialog is closed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class MedRepSaveClickListener implements View.OnClickListener{

    private final MedicalReportDialog dialog;

    @SuppressWarnings("unchecked")
    MedRepSaveClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.medRepData = dialog.collectFormData();
        if(dialog.isNameFilled(dialog.medRepData)) {
            if(dialog.editMode){
                dialog.repository.updateMedicalReport(dialog.medRepData, dialog.medRepId);
            } else {
                dialog.repository.insertMedicalReport(dialog.medRepData, dialog.patientId);
            }
            dialog.listener.onMedRepDataChanged();
            dialog.dismiss();
        } else {
            // An empty name keeps the dialog open so the user can fill it in.
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_name), Toast.LENGTH_LONG).show();
        }
    }
}
