package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

/**
 * Gives the information dialog an OK button; AlertDialog dismisses itself on the click.
 */
class PhysicianInfoOkListener implements DialogInterface.OnClickListener {
    final DrugPhysicianTouchListener owner;

    PhysicianInfoOkListener(DrugPhysicianTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //nothing happens, the dialog just closes, information for the user that he should add new physician in the Physicians tab in this case
    }
}
