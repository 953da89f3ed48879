/*
 * Steps the calendar shown by MyDataActivity back one month when clicked and redraws it, reading
 * activity.month as 1-based (1 = January).
 */
package com.b2f.patientsdiary;

import android.view.View;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

class PreviousMonthClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    PreviousMonthClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Calendar c = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

        c.set(Calendar.YEAR, activity.year);
        c.set(Calendar.MONTH, activity.month - 1);
        // Setting day 1 before the step back keeps a long month from rolling over. From month 1
        // the add gives December of the previous year.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        activity.calendarFragment.moveToDate(c.getTime());
        activity.refreshCalendar();
    }
}
