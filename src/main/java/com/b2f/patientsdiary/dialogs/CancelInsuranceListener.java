/*
 * Cancels the insurance dialog's underlying dialog on a cancel click, so none of the entered field
 * values are collected or stored.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelInsuranceListener implements View.OnClickListener {

    final InsuranceDialog insuranceDialog;

    CancelInsuranceListener(InsuranceDialog insuranceDialog) {
        this.insuranceDialog = insuranceDialog;
    }

    @Override
    public void onClick(View v) {
        insuranceDialog.getDialog().cancel();
    }
}
