/*
 * Handles the done click of the event fragment: it collects the range fields, checks the begin and
 * end dates, saves the range through the fragment's DAO and calls its saved callback before
 * dismissing.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Map;

class SaveRangeListener implements View.OnClickListener {

    final AddEventFragment dialog;

    SaveRangeListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Map eventValues = dialog.collectFields();
        // The range is accepted only when isDateMinuteOnOrBefore holds for begin against end;
        // otherwise a long toast is shown and the dialog stays open.
        boolean isDateValid = DateTimeUtils.isDateMinuteOnOrBefore((String) eventValues.get("dateBegin"), (String) eventValues.get("dateEnd"));
        if (isDateValid) {
            if (dialog.editMode) {
                // Only updates add the patient id to the map as a string; inserts pass it as a
                // separate argument instead.
                eventValues.put("patient", String.valueOf(dialog.patientId));
                dialog.diaryDao.updateEpiCalendar(eventValues,
                        dialog.epiCalendarId,
                        dialog.patientId);
            } else {
                dialog.diaryDao.insertEpiCalendar(eventValues, dialog.patientId);
            }
            dialog.mCallback.onRangeSaved();
            dialog.dismiss();
        } else
            Toast.makeText(dialog.getActivity(),
                    dialog.getResources().getString(R.string.input_dates),
                    Toast.LENGTH_LONG).show();
    }
}
