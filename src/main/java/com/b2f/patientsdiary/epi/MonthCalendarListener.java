package com.b2f.patientsdiary.epi;

import android.view.View;

import com.b2f.patientsdiary.epi.CaldroidListener;

import java.util.Date;

/**
 * Callbacks for the month grid. Date clicks and month changes are ignored.
 */
class MonthCalendarListener extends CaldroidListener {
    final EpiCalendarFragment owner;

    MonthCalendarListener (EpiCalendarFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a(Date date, View view) {

    }

    @Override
    public void a(int month, int year) {

    }

    @Override
    public void a() {
        owner.monthCalendar.V().setVisibility(View.GONE);
        owner.monthCalendar.T().setVisibility(View.GONE);
        owner.monthCalendar.U().setVisibility(View.GONE);

        owner.monthCalendar.a(owner.selectedDate);
        // The selected date is used as both ends of the range, which selects a single day.
        owner.monthCalendar.a(owner.selectedDate, owner.selectedDate);

        owner.monthCalendar.ab();
    }
}
