/*
 * Opens a dialog with a date picker for a stats row's start date. Each button listener gets this
 * listener as parent and shares its adapter, holder, value map and record position. OK passes the
 * picker to DateFromSetListener, Today uses the current date and Cancel does nothing.
 */
package com.b2f.patientsdiary.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;

import com.b2f.patientsdiary.R;

import java.util.Map;

class DatePickerClickListener implements View.OnClickListener {

    final UroStatAdapter adapter;
    final ViewHolder holder;
    final Map<String, Object> map;
    final int position;

    DatePickerClickListener(UroStatAdapter adapter, ViewHolder holder, Map<String, Object> map, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog supplies the parent, so the layout is inflated unattached.
        View dateView = adapter.inflater.inflate(R.layout.date_picker, null, false);
        DatePicker dp = dateView.findViewById(R.id.date_picker_dp);

        new AlertDialog.Builder(adapter.context)
                .setView(dateView)
                .setTitle(R.string.set_date)
                .setPositiveButton(R.string.ok, new DateFromSetListener(this, dp))
                .setNeutralButton(R.string.today, new TodayClickListener(this))
                .setNegativeButton(R.string.cancel, new NoOpDialogListener(this))
                .show();
    }
}
