/*
 * Export button of MedicalReportDialog. All the export work lives in the dialog's exportReport;
 * this listener only keeps the dialog reference.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Mails the current form contents and attachments without saving them.
 */
class MedRepExportClickListener implements View.OnClickListener {

    private final MedicalReportDialog dialog;

    MedRepExportClickListener(MedicalReportDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.exportReport();
    }
}
