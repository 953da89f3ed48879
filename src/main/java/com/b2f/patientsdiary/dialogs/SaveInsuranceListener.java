/*
 * Handles the insurance dialog's done click: the form is collected and validated, then updated by
 * insuranceId or inserted as new, after which the host activity is notified and the dialog
 * dismissed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class SaveInsuranceListener implements View.OnClickListener {

    final InsuranceDialog insuranceDialog;

    SaveInsuranceListener(InsuranceDialog insuranceDialog) {
        this.insuranceDialog = insuranceDialog;
    }

    @Override
    public void onClick(View v) {
        insuranceDialog.values = insuranceDialog.collectValues();
        // When code or name is empty, nothing is stored and the dialog stays open, showing a long
        // toast that asks for both.
        if (insuranceDialog.isValid(insuranceDialog.values)) {
            if (insuranceDialog.editMode) {
                insuranceDialog.dataAccess.updateInsurance(insuranceDialog.values, insuranceDialog.insuranceId);
            } else {
                insuranceDialog.dataAccess.insertInsurance(insuranceDialog.values);
            }
            insuranceDialog.insuranceListener.onInsuranceDataChanged();
            insuranceDialog.dismiss();
        } else
            Toast.makeText(insuranceDialog.getActivity(),
                    insuranceDialog.getResources().getString(R.string.input_name_code),
                    Toast.LENGTH_LONG).show();
    }
}
