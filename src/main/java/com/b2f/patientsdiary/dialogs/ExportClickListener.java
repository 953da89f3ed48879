package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Mails the current form contents and attachments without saving them.
 */
class ExportClickListener implements View.OnClickListener {

    private final MedicalReportDialog dialog;

    ExportClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.exportReport();
    }
}
