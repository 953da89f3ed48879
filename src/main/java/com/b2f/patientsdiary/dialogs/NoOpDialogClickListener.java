/*
 * Holds the PatientPhysicianTouchListener that created it, though this class never reads it.
 * onClick ignores both the dialog and which button was pressed.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

// Button listener that does nothing when clicked.
class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final PatientPhysicianTouchListener owner;

    NoOpDialogClickListener(PatientPhysicianTouchListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
