/*
 * Closes the glyco dialog when its cancel button is clicked, by cancelling the fragment's dialog
 * without saving anything.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelGlycoListener implements View.OnClickListener {

    final GlycoDialog glycoDialog;

    CancelGlycoListener(GlycoDialog glycoDialog) {
        this.glycoDialog = glycoDialog;
    }

    @Override
    public void onClick(View v) {
        glycoDialog.getDialog().cancel();
    }
}
