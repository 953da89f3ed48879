/*
 * Moves the embedded calendar one month forward from the activity's current month and year, then
 * refreshes the activity's calendar.
 */
package com.b2f.patientsdiary;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class NextMonthClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    NextMonthClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Calendar cal = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        cal.set(Calendar.YEAR, activity.year);
        // activity.month is one-based while Calendar.MONTH is zero-based; month 12 becomes 11, and
        // adding one rolls over to January of the next year.
        cal.set(Calendar.MONTH, activity.month - 1);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.add(Calendar.MONTH, 1);
        activity.calendarFragment.moveToDate(cal.getTime());
        activity.refreshCalendar();
    }
}
