/*
 * Handles confirming an end date for one voiding-diary stats row in a date-picker dialog. A picked
 * day on or after the row's current start date is written to dateToView and to the map under
 * "dateTo", then saved through the host adapter's repository at the row position and redrawn. An
 * earlier day only brings up a toast.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

class DateToSetListener implements DialogInterface.OnClickListener {
    final DateToPickerClickListener parent;
    final DatePicker picker;

    DateToSetListener(DateToPickerClickListener clickListener, DatePicker datePicker) {
        this.parent = clickListener;
        this.picker = datePicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Month gets +1 because DatePicker months start at zero; the string is built unpadded,
        // with a fixed midnight time.
        String isoString = Integer.toString(picker.getYear()) + "-" +
                Integer.toString(picker.getMonth() + 1) + "-" +
                Integer.toString(picker.getDayOfMonth()) + " 00:00";

        Date dtPicked = DateTimeUtils.parseDateMinute(isoString);

        // The start date read from dateFromView must be on or before the picked day. Comparing ISO day
        // strings ignores time.
        Date dtFrom = DateTimeUtils.parseDate(parent.holder.dateFromView.getText().toString());
        String strDtFrom = DateTimeUtils.formatIsoDate(dtFrom);
        String strDtPicked = DateTimeUtils.formatIsoDate(dtPicked);
        if (DateTimeUtils.isIsoDateOnOrBefore(strDtFrom, strDtPicked)) {
            parent.holder.dateToView.setText(DateTimeUtils.formatDate(dtPicked));
            // The stored value is the ISO day plus " 00:00", matching the form used for
            // "dateFrom".
            parent.map.put("dateTo", DateTimeUtils.formatIsoDate(dtPicked) + " 00:00");
            parent.host.repository.updateVoidingDiaryStats(parent.map, parent.position);
            parent.host.notifyDataSetChanged();
            dialog.dismiss();
        } else {
            Toast.makeText(parent.host.context, parent.host.context.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
    }
}
