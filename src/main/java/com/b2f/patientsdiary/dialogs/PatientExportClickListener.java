/*
 * Export button of AddPatientFragment. Unlike the save handler, it does not collect patientData
 * first; it only calls sendPatientInfoEmail.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PatientExportClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    PatientExportClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The export (patient info e-mail) lives in the dialog; this only forwards the click.
        dialog.sendPatientInfoEmail();
    }
}
