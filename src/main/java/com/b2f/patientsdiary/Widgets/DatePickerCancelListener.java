/*
 * Handles the Cancel button of the date dialog. Its onClick does nothing, so the dialog closes
 * without setDate being called on the listener.
 */
package com.b2f.patientsdiary.Widgets;

import android.content.DialogInterface;

class DatePickerCancelListener implements DialogInterface.OnClickListener {
	final DatePickerFragment datePickerFragment;

	DatePickerCancelListener(final DatePickerFragment datePickerFragment) {
		this.datePickerFragment = datePickerFragment;
	}

	public void onClick(final DialogInterface dialog, final int which) {
	}
}
