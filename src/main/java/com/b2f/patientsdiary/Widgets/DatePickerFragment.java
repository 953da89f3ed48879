package com.b2f.patientsdiary.Widgets;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.b2f.patientsdiary.R;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Date Picker. Attention: months start with January = 0 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
   
	/**
	 * Set in onCreateDialog() and read directly by the OK and Today button listeners.
	 */
	DatePickerListener listener;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
    	try {
            // getTargetFragment() is tried first and getActivity() only if that is null. A cast failure is rethrown with a
            // message naming the required interface.
            listener = (DatePickerListener) getTargetFragment();
            if (listener==null) {
            	listener = (DatePickerListener) getActivity();
            }
        } catch (final ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement DatePickerListener interface");
        }

        // Use the current date as the default date in the picker
        int year, month, day;
        final Bundle args = getArguments();
        // With no arguments, today's date in the default time zone and locale is shown.
        if (args==null || args.isEmpty()) {
	        final Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	        year = c.get(Calendar.YEAR);
	        month = c.get(Calendar.MONTH);	// Attention: months start with January = 0
	        day = c.get(Calendar.DAY_OF_MONTH);
        } else {
        	// if args is not empty, I look for "year", "month" and "day" keys.
        	year = args.getInt("year");
        	month = args.getInt("month");
        	day = args.getInt("day");
        }
        // Create a new instance of DatePickerDialog and return it
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), null, year, month, day);
        // Outside taps do not close the dialog, so only a button or back ends it.
        datePickerDialog.setCanceledOnTouchOutside(false);
        datePickerDialog.getDatePicker().getCalendarView().setFirstDayOfWeek(Calendar.MONDAY);
        // Replaces the default positive button so that OK delivers the picker's current date.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.ok), new DatePickerOkListener(this, datePickerDialog));
        // Today delivers the current date without moving the picker.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getResources().getString(R.string.today), new DatePickerTodayListener(this));
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.cancel), new DatePickerCancelListener(this));
        return datePickerDialog;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
    	listener.setDate(year, month, day);
    }
}
