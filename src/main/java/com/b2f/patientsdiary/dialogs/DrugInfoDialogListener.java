/*
 * Handler for the OK button of the no-drug information dialog; onClick does nothing, so pressing
 * it only closes the dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class DrugInfoDialogListener implements DialogInterface.OnClickListener {
    final DrugSpinnerTouchListener drugTouchListener;

    DrugInfoDialogListener(DrugSpinnerTouchListener drugTouchListener) {
        this.drugTouchListener = drugTouchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing
    }
}
