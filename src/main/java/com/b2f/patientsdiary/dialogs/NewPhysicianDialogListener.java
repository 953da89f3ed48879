package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class NewPhysicianDialogListener implements DialogInterface.OnClickListener{

    final VaccinationPhysicianTouchListener touchListener;

    NewPhysicianDialogListener(VaccinationPhysicianTouchListener newphysiciantouchlistener2) {
        touchListener = newphysiciantouchlistener2;
    }

    /**
     * Does nothing; the OK button of the info dialog only closes it.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
    }
}
