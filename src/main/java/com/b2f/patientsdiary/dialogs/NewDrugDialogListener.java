package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class NewDrugDialogListener implements DialogInterface.OnClickListener{

    final NewDrugTouchListener touchListener;

    NewDrugDialogListener(NewDrugTouchListener newdrugtouchlistener) {
        touchListener = newdrugtouchlistener;
    }

    /**
     * Does nothing; the OK button of the info dialog only closes it.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
