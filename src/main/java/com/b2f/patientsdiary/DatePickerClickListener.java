/*
 * Opens a DatePickerFragment dialog preset to the activity's since date, passing its year, month
 * and day as fragment arguments.
 */
package com.b2f.patientsdiary;

import android.os.Bundle;
import android.view.View;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    DatePickerClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        android.support.v4.app.DialogFragment fragment = new DatePickerFragment();
        Calendar date = DateTimeUtils.toIsoCalendar(activity.sinceDate);
        Bundle args = new Bundle();
        args.putInt("year", date.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January is stored as 0 under the "month" key.
        args.putInt("month", date.get(Calendar.MONTH));
        args.putInt("day", date.get(Calendar.DAY_OF_MONTH));
        fragment.setArguments(args);
        // The "datePicker" tag names the dialog in the activity's support fragment manager.
        fragment.show(activity.getSupportFragmentManager(), "datePicker");
    }
}
