/*
 * Used as the OK button of the multi-choice dialog. It cancels the dialog so that MultiSpinner's
 * onCancel refreshes the text.
 */
package com.b2f.patientsdiary.Widgets;

import android.content.DialogInterface;

class MultiSpinnerCancelListener implements DialogInterface.OnClickListener {
	final MultiSpinner spinner;

	MultiSpinnerCancelListener(final MultiSpinner spinner) {
		this.spinner = spinner;
	}

	public void onClick(final DialogInterface dialog, final int which) {
	    dialog.cancel();
	}
}
