/*
 * Button handler for the physician warning dialog that takes no action of its own.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class PhysicianWarningOkListener implements DialogInterface.OnClickListener{

    private final MedRepPhysicianTouchListener touchListener;

    PhysicianWarningOkListener(MedRepPhysicianTouchListener touchListener){
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismiss warning dialog
    }
}
