/*
 * Handles the Today button of the start-date dialog. It sets the row's start to the current day at
 * midnight, but only when that day is not after the end date shown in the same row.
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

class TodayClickListener implements DialogInterface.OnClickListener {

    final DatePickerClickListener parent;

    TodayClickListener(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Date now = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();

        // The end date is read back from its text view and reformatted as an ISO day, so both
        // sides compare in one format.
        String toDate = DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(parent.holder.dateToView.getText().toString()));

        if (DateTimeUtils.isIsoDateOnOrBefore(DateTimeUtils.formatIsoDate(now), toDate)) {
            parent.holder.dateFromView.setText(DateTimeUtils.formatDate(now));

            // notifyDataSetChanged makes getView recompute the row's counts for the new range.
            parent.map.put("dateFrom", DateTimeUtils.formatIsoDate(now) + " 00:00");
            parent.adapter.repository.updateVoidingDiaryStats(parent.map, parent.position);
            parent.adapter.notifyDataSetChanged();

            dialog.dismiss();
        } else {
            Toast.makeText(parent.adapter.context, parent.adapter.context.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
    }

}
