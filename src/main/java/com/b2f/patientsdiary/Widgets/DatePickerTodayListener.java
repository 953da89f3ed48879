/*
 * Handles the Today button by sending the current date to the fragment's listener, whatever the
 * picker shows. The date is taken in the default time zone and locale.
 */
package com.b2f.patientsdiary.Widgets;

import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class DatePickerTodayListener implements DialogInterface.OnClickListener {
	final DatePickerFragment datePickerFragment;

	DatePickerTodayListener(final DatePickerFragment datePickerFragment) {
		this.datePickerFragment = datePickerFragment;
	}

	public void onClick(final DialogInterface dialog, final int which) {
	    if (which==DialogInterface.BUTTON_NEUTRAL) {
	    	// Set the current date
	        final Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	        final int year = c.get(Calendar.YEAR);
	        // Calendar.MONTH is zero-based, so a date in March is passed on as 2.
	        final int month = c.get(Calendar.MONTH);
	        final int day = c.get(Calendar.DAY_OF_MONTH);
	        datePickerFragment.listener.setDate(year, month, day);
	    }
	}
}
