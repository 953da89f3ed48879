package com.b2f.patientsdiary.Widgets;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/** Time Picker. */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
   
	private TimePickerListener listener;

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
    	try {
            // Only getTargetFragment() is used, with no fallback to getActivity(). A TimePickerListener is required there.
            listener = (TimePickerListener) getTargetFragment();
        } catch (final ClassCastException e) {
            throw new ClassCastException("Calling fragment must implement TimePickerListener interface");
        }

        // Use the current time as the default values for the picker
        int hour, minute;
        final Bundle args = getArguments();
        // With no arguments, the current time in the default time zone is shown.
        if (args==null || args.isEmpty()) {
	        final Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	        hour = c.get(Calendar.HOUR_OF_DAY);
	        minute = c.get(Calendar.MINUTE);
        } else {
        	// if args is not empty, I look for "hour" and "minute" keys.
        	hour = args.getInt("hour");
        	minute = args.getInt("minute");
        }
        // Create a new instance of TimePickerDialog and return it
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute, true);
        // Only a button or back closes the dialog.
        timePickerDialog.setCanceledOnTouchOutside(false);
        return timePickerDialog;
    }

    @Override
    public void onTimeSet(final TimePicker view, final int hour, final int minute) {
    	listener.setTime(hour, minute);
    }
}
