/*
 * Handles a click on a row's end-date field by inflating a date picker into an alert dialog, with
 * a separate listener for each of its three buttons. Every listener gets this instance and reads
 * the row's holder, data map and position from it, so these must belong to the row that was
 * clicked.
 */
package com.b2f.patientsdiary.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.b2f.patientsdiary.R;

import java.util.Map;

/**
 * Opens the end-date dialog for one row. The button listeners keep this instance to reach its
 * holder, map and position.
 */
class DateToPickerClickListener implements View.OnClickListener {
    /**
     * host supplies the inflater and context here, and the repository and list refresh that the
     * button listeners use.
     */
    final UroStatAdapter host;
    final ViewHolder holder;
    final Map map;
    /**
     * The row index that the button listeners pass on to updateVoidingDiaryStats.
     */
    final int position;

    DateToPickerClickListener(UroStatAdapter host, ViewHolder holder, Map map, int position) {
        this.host = host;
        this.holder = holder;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Inflated with no parent because the dialog supplies the container for the view.
        View datePickView = host.inflater.inflate(R.layout.date_picker, null, false);
        DatePicker datePicker = datePickView.findViewById(R.id.date_picker_dp);

        // OK checks the picked day and Today checks the current day. Both are checked against the
        // row's start date.
        new AlertDialog.Builder(host.context)
                .setView(datePickView)
                .setTitle(R.string.set_date)
                .setPositiveButton(R.string.ok, new DateToSetListener(this, datePicker))
                .setNeutralButton(R.string.today, new DateToTodayClickListener(this))
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .show();
    }
}
