/*
 * Handles the confirm button of the cardio export dialog. It reads both date pickers into
 * "year-month-day 00:00" strings. Only when the start is on or before the end does it ask the
 * owning CardioListFragment to email the report for that range and close the dialog. Otherwise it
 * shows a toast asking for valid dates.
 */
package com.b2f.patientsdiary.fragments;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

class CardioExportClickListener implements DialogInterface.OnClickListener {
	final CardioListFragment fragment;
	final DatePicker from_dp;
	final DatePicker to_dp;

	CardioExportClickListener(CardioListFragment fragment, DatePicker from_dp, DatePicker to_dp) {
		this.fragment = fragment;
		this.from_dp = from_dp;
		this.to_dp = to_dp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// DatePicker months are zero-based, so one is added; a January pick returns 0 and is
		// written as "1".
		String fromDateStr = String.valueOf(from_dp.getYear()) + "-" +  
				String.valueOf(from_dp.getMonth() + 1) + "-" +  
				String.valueOf(from_dp.getDayOfMonth()) + " 00:00" ;
		String toDateStr = String.valueOf(to_dp.getYear()) + "-" +  
				String.valueOf(to_dp.getMonth() + 1) + "-" +  
				String.valueOf(to_dp.getDayOfMonth()) + " 00:00" ;

		Date fromDate = DateTimeUtils.parseDateMinute(fromDateStr);
		Date toDate = DateTimeUtils.parseDateMinute(toDateStr);
		if(DateTimeUtils.isIsoDateOnOrBefore(fromDateStr, toDateStr))
		{
			fragment.sendReportEmail(fromDate, toDate) ;
			dialog.dismiss() ;
		}else {
			Toast.makeText(fragment.getActivity(), 
					fragment.getActivity().getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();

		}
	}
}
