/*
 * Forwards clicks on attachment context menu items to MedicalReportDialog.onContextItemSelected.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.MenuItem;

class MedRepMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    private final MedicalReportDialog dialog;

    MedRepMenuItemClickListener(MedicalReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        dialog.onContextItemSelected(item);
        // Reports the click as handled whatever the dialog's own return value was.
        return true;
    }
}
