/*
 * Positive-button handler for the no-drug notice; the click needs no action because the alert
 * dismisses itself after a button press.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class NoDrugDialogListener implements DialogInterface.OnClickListener {

    final NoDrugTouchListener touchListener;

    NoDrugDialogListener(NoDrugTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		// I don't have anything to do here
	}
}
