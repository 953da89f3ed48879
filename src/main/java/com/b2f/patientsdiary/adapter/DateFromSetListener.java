/*
 * Handles confirming a start date in a date-picker dialog for one voiding-diary stats row. The
 * picked day is checked against the row's end date. If it is accepted, it goes into the row's view
 * and map, the repository gets the updated map for that row position, and the adapter redraws.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

class DateFromSetListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener owner;
    final DatePicker picker;

    DateFromSetListener(DatePickerClickListener clickListener, DatePicker datePicker) {
        owner = clickListener;
        picker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // DatePicker months count from zero, hence the +1; month and day are not zero-padded, and
        // the time is fixed at midnight.
        String isoString = Integer.toString(picker.getYear()) + "-" +
                Integer.toString(picker.getMonth() + 1) + "-" +
                Integer.toString(picker.getDayOfMonth()) + " 00:00";

        Date dtPicked = DateTimeUtils.parseDateMinute(isoString);

        // Here dateToView holds the end date. Only ISO day strings are compared, so times are
        // ignored and an equal day passes.
        Date dtTo = DateTimeUtils.parseDate(owner.holder.dateToView.getText().toString());
        String strDtTo = DateTimeUtils.formatIsoDate(dtTo);
        String strDtPicked = DateTimeUtils.formatIsoDate(dtPicked);
        if (DateTimeUtils.isIsoDateOnOrBefore(strDtPicked, strDtTo)) {
            owner.holder.dateFromView.setText(DateTimeUtils.formatDate(dtPicked));
            // The stored value is the ISO day plus " 00:00", the same form the end-date listener
            // writes under "dateTo".
            owner.map.put("dateFrom", DateTimeUtils.formatIsoDate(dtPicked) + " 00:00");
            owner.adapter.repository.updateVoidingDiaryStats(owner.map, owner.position);
            owner.adapter.notifyDataSetChanged();
            dialog.dismiss();
        } else {
            // On rejection only a toast is shown: nothing is stored, and dismiss is not called.
            Toast.makeText(owner.adapter.context, owner.adapter.context.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
    }
}
