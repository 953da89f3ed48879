/*
 * Positive-button handler for the no-physician notice; the click needs no action, because the
 * alert dismisses itself after any button press.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class NoPhysicianDialogListener implements DialogInterface.OnClickListener {

    final NoPhysicianTouchListener touchListener;

    NoPhysicianDialogListener(NoPhysicianTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // I don't have anything to do here
    }
}
