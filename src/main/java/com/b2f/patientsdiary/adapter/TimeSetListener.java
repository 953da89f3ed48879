/*
 * Turns the picked time into text, shows it in the row, and stores it with the adapter's day as
 * the record's date before saving and signalling the change.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;
import android.widget.TimePicker;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

class TimeSetListener implements DialogInterface.OnClickListener {

    final TimePickerClickListener parent;
    final TimePicker tp;

    TimeSetListener(TimePickerClickListener parent, TimePicker tp) {
        this.parent = parent;
        this.tp = tp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // getCurrentHour gives 0 to 23 in both clock views and is not padded, while the minute is
        // padded to two digits: hour 9 and minute 5 give 9:05.
        String hour = tp.getCurrentHour().toString();
        String min = tp.getCurrentMinute().toString();
        if( min.length() < 2 ) {
            min = "0" + min;
        }
        String date = DateTimeUtils.formatIsoDate(parent.adapter.date);
        String time = hour + ":" + min;

        parent.sv.fromView.setText(time);

        // Stored as the DateTimeUtils.formatIsoDate day, a space, then H:mm.
        parent.map.put("date", date + " " + time);

        parent.adapter.database.updateVoidingDiary(parent.map, parent.position);
        parent.adapter.helper.onDataChanged();

        dialog.dismiss();
    }

}
