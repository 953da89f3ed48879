/*
 * Passes Caldroid calendar events to MyDataActivity. A tapped date in the shown month becomes the
 * activity's since date, and a month change updates the title. Once the calendar view exists, its
 * own header and arrows are hidden.
 */
package com.b2f.patientsdiary;

import android.util.TypedValue;
import android.view.View;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

class CalendarListener extends com.roomorama.caldroid.CaldroidListener {
    final MyDataActivity activity;

    CalendarListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectDate(Date date, View view) {
        if (DateTimeUtils.isInMonth(date, activity.month, activity.year))
            activity.applySinceDate(date);
    }

    @Override
    public void onChangeMonth(int month, int year) {
        // The menstruation fragment gets the new year only when the fragment exists and the year
        // differs from the activity's stored year.
        if (activity.year != year && activity.menstruationFragment != null) {
            activity.menstruationFragment.setYear(year);
        }
        activity.showMonthTitle(month, year);
    }

    @Override
    public void onCaldroidViewCreated() {
        activity.calendarFragment.getWeekdayGridView().setVisibility(View.GONE);
        activity.calendarFragment.getRightArrowButton().setVisibility(View.GONE);
        activity.calendarFragment.getLeftArrowButton().setVisibility(View.GONE);
        // INVISIBLE keeps the title's layout slot, and the 1sp text size shrinks it to almost
        // nothing.
        activity.calendarFragment.getMonthTitleTextView().setVisibility(View.INVISIBLE);
        activity.calendarFragment.getMonthTitleTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.0F);
    }
}
