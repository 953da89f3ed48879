/*
 * Handles the dialog's Today button. It compares the row's start date with today as ISO day
 * strings. If accepted, it writes today to the end-date view, the row map and the database and
 * refreshes the list; otherwise it shows a toast.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Sets the row's end date to today, but only if the start date is not after today.
 */
class DateToTodayClickListener implements DialogInterface.OnClickListener {
    final DateToPickerClickListener parent;

    DateToTodayClickListener(DateToPickerClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Today is taken in the device's default time zone. Only its ISO day is kept, and " 00:00"
        // replaces the current time.
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Date dt = calendar.getTime();

        // dateFromView holds the start date. Equal days are accepted.
        Date dtFrom = DateTimeUtils.parseDate(parent.holder.dateFromView.getText().toString());
        // Both sides go through formatIsoDate, so only the day counts, and a start date later
        // today still passes.
        String strDtFrom = DateTimeUtils.formatIsoDate(dtFrom);
        String strDt = DateTimeUtils.formatIsoDate(dt);
        if (DateTimeUtils.isIsoDateOnOrBefore(strDtFrom, strDt)) {
            // The view gets formatDate text, the locale style that parseDate reads back, while the
            // map gets yyyy-MM-dd HH:mm, the form parseDateMinute reads.
            parent.holder.dateToView.setText(DateTimeUtils.formatDate(dt));
            parent.map.put("dateTo", DateTimeUtils.formatIsoDate(dt) + " 00:00");
            // The map is updated before it is stored and the list refreshed, so both see the new
            // dateTo.
            parent.host.repository.updateVoidingDiaryStats(parent.map, parent.position);
            parent.host.notifyDataSetChanged();
            dialog.dismiss();
        } else {
            // When the start date is after today, nothing is written.
            Toast.makeText(parent.host.context, parent.host.context.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
    }
}
