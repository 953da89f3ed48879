/*
 * Opens the date picker, seeded with the date shown in the report form, when the date field is
 * tapped.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ReportDateClickListener implements View.OnClickListener{

    private final MedicalReportDialog dialog;

    ReportDateClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.showDatePicker(dialog.dateEditText.getText().toString());
    }
}
