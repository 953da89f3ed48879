/*
 * Handles the OK button of the date dialog by reading the picker's current year, month and day and
 * passing them to the fragment's listener.
 */
package com.b2f.patientsdiary.Widgets;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

class DatePickerOkListener implements DialogInterface.OnClickListener {
	final DatePickerFragment datePickerFragment;
	final DatePickerDialog datePickerDialog;

	DatePickerOkListener(final DatePickerFragment datePickerFragment, final DatePickerDialog datePickerDialog) {
		this.datePickerFragment = datePickerFragment;
		this.datePickerDialog = datePickerDialog;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		// The month comes from DatePicker.getMonth and is zero-based, so March reaches setDate as
		// 2.
		if (which==DialogInterface.BUTTON_POSITIVE) {
	        final DatePicker dp = datePickerDialog.getDatePicker();
	        datePickerFragment.listener.setDate(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
		}
	}
}
