/*
 * On the done click, collects the glyco form, updates the entry by glycoId in edit mode or inserts
 * it for patientId, then notifies the host activity and dismisses.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SaveGlycoListener implements View.OnClickListener {

    final GlycoDialog glycoDialog;

    SaveGlycoListener(GlycoDialog glycoDialog) {
        this.glycoDialog = glycoDialog;
    }

    @Override
    public void onClick(View v) {
        glycoDialog.values = glycoDialog.collectValues();
        if (glycoDialog.editMode) {
            glycoDialog.dataAccess.updateGlyco(glycoDialog.values, glycoDialog.glycoId);
        } else {
            glycoDialog.dataAccess.insertGlyco(glycoDialog.values, glycoDialog.patientId);
        }
        // The callback runs before dismiss, while the listener is still set; onDetach later clears
        // it.
        glycoDialog.glycoListener.onGlycoDataChanged();
        glycoDialog.dismiss();
    }
}
