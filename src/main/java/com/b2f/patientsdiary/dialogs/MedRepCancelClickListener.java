/*
 * Closes the medical report dialog without saving when its cancel button is pressed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class MedRepCancelClickListener implements View.OnClickListener {

    private final MedicalReportDialog dialog;

    MedRepCancelClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Cancel and close the dialog
        dialog.getDialog().cancel();
    }
}
