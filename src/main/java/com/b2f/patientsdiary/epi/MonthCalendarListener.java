/*
 * Handles the month grid's callbacks for EpiCalendarFragment. Once a grid's view exists, it hides
 * the title and arrows and shows the owner's selected date; date taps and month changes are
 * ignored.
 */
package com.b2f.patientsdiary.epi;

import android.view.View;

import com.roomorama.caldroid.CaldroidListener;

import java.util.Date;

class MonthCalendarListener extends CaldroidListener {
    final EpiCalendarFragment owner;

    MonthCalendarListener (EpiCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectDate(Date date, View view) {

    }

    @Override
    public void onChangeMonth(int month, int year) {

    }

    @Override
    public void onCaldroidViewCreated() {
        owner.monthCalendar.getMonthTitleTextView().setVisibility(View.GONE);
        owner.monthCalendar.getLeftArrowButton().setVisibility(View.GONE);
        owner.monthCalendar.getRightArrowButton().setVisibility(View.GONE);

        // Reads the owner's fields at callback time, so it acts on the grid built most recently
        // and on the current selectedDate.
        owner.monthCalendar.moveToDate(owner.selectedDate);
        owner.monthCalendar.setSelectedDates(owner.selectedDate, owner.selectedDate);

        owner.monthCalendar.refreshView();
    }
}
