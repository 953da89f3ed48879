/*
 * Cancel button of AddPatientFragment. It calls the host listener first and only then cancels the
 * dialog, leaving patientData and the repository untouched.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PatientCancelClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    PatientCancelClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The listener is notified even on cancel, though nothing was saved.
        dialog.listener.onPatientDataChanged();
        dialog.getDialog().cancel();
    }
}
