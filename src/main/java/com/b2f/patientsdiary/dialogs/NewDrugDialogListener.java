/*
 * Handler for the OK button of the no-drug notice; it does nothing, so tapping it only closes the
 * alert.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class NewDrugDialogListener implements DialogInterface.OnClickListener{

    final NewDrugTouchListener touchListener;

    NewDrugDialogListener(NewDrugTouchListener owner) {
        touchListener = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
