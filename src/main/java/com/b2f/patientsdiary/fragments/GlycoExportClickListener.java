/*
 * Handles the confirm button of the glyco export dialog. It turns both date pickers into
 * "year-month-day 00:00" strings and parses them. Only if the start is on or before the end does
 * it ask GlycoListFragment to email the report and close the dialog. Otherwise a toast asks the
 * user to enter the dates again.
 */
package com.b2f.patientsdiary.fragments;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

class GlycoExportClickListener implements DialogInterface.OnClickListener {
	final GlycoListFragment fragment;
	final DatePicker from_dp;
	final DatePicker to_dp;

	GlycoExportClickListener(GlycoListFragment fragment, DatePicker from_dp, DatePicker to_dp) {
		this.fragment = fragment;
		this.from_dp = from_dp;
		this.to_dp = to_dp;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// One is added because DatePicker months count from 0; a December pick returns 11 and is
		// written as "12".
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
