/*
 * Opens a time picker dialog for a diary row; Done passes the picker and this listener's row data
 * to TimeSetListener.
 */
package com.b2f.patientsdiary.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TimePicker;

import com.b2f.patientsdiary.R;

import java.util.Locale;
import java.util.Map;

class TimePickerClickListener implements View.OnClickListener {

    final UroListAdapter adapter;
    final StatViews sv;
    final Map<String, Object> map;
    final int position;

    TimePickerClickListener(UroListAdapter adapter, StatViews sv, Map<String, Object> map, int position) {
        this.adapter = adapter;
        this.sv = sv;
        this.map = map;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        View timeView = adapter.inflater.inflate(R.layout.time_picker, null, false);
        final TimePicker tp = timeView.findViewById(R.id.time_picker_tp);

        // The 24-hour clock is used only when the default locale's language code is "cs"; every
        // other language gets the 12-hour view.
        if(Locale.getDefault().getLanguage().equals("cs")) {
            tp.setIs24HourView(true);
        } else {
            tp.setIs24HourView(false);
        }

        // No cancel button is set; closing the dialog any other way stores nothing.
        new AlertDialog.Builder(adapter.context)
                .setView(timeView)
                .setTitle(R.string.set_time)
                .setPositiveButton(R.string.done, new TimeSetListener(this, tp))
                .show();
    }
}
