/*
 * Handles OK in the custom-length picker: the picked minutes become customMinutes, the end time
 * becomes the start time plus those minutes, and spinner entry 6 is relabelled to show them.
 */
package com.b2f.patientsdiary.dialogs;

import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatTime;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.toTimeCalendar;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.b2f.patientsdiary.R;

import java.util.Calendar;

class LengthPickerClickListener implements DialogInterface.OnClickListener {
    final AddEventFragment fragment;
    final NumberPicker picker;

    LengthPickerClickListener(AddEventFragment fragment, NumberPicker picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.customMinutes = picker.getValue();
        Calendar cal = toTimeCalendar(fragment.startTimeField.getText().toString());
        cal.add(Calendar.MINUTE, fragment.customMinutes);
        fragment.endTimeField.setText(formatTime(cal.getTime()));

        // With a start of 10:00 and 45 picked, the end reads 10:45 and the label becomes the
        // "other" string followed by " (45 min)"; notifying the adapter redraws the spinner.
        fragment.lengthLabels[6] =
                fragment.getActivity().getResources().getString(R.string.other) + " (" + fragment.customMinutes + " min)";
        fragment.lengthAdapter.notifyDataSetChanged();
    }
}
