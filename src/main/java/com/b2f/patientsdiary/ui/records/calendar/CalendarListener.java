/*
 * Sets up the owning fragment's embedded Caldroid calendar once its view exists; date taps and
 * month changes are ignored.
 */
package com.b2f.patientsdiary.ui.records.calendar;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class CalendarListener extends CaldroidListener {

	final TecfideraCalendarFragment calendarFragment;

	CalendarListener(TecfideraCalendarFragment calendarFragment) {
		this.calendarFragment = calendarFragment;
	}
	
	@Override
	public void onSelectDate(Date date, View view) {
		
	}

	@Override
	public void onCaldroidViewCreated() {
		// Hide the navigation views and show the selected date
		calendarFragment.caldroidFragment.getMonthTitleTextView().setVisibility(View.GONE);
		calendarFragment.caldroidFragment.getLeftArrowButton().setVisibility(View.GONE);
		calendarFragment.caldroidFragment.getRightArrowButton().setVisibility(View.GONE);
		// With navigation hidden, the calendar shows only selectedDate's month. So it is moved
		// there, that single day is selected as a one-day range, and refreshView redraws with both
		// applied.
		calendarFragment.caldroidFragment.moveToDate(calendarFragment.selectedDate);
		calendarFragment.caldroidFragment.setSelectedDates(calendarFragment.selectedDate, calendarFragment.selectedDate);
		calendarFragment.caldroidFragment.refreshView();
	}

	@Override
	public void onChangeMonth(int month, int year) {
		
	}
}
