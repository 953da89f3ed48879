/*
 * Reacts to choices in the seizure length spinner, using the selectionCount it shares with the
 * fragment to skip the first selection event. After that, each choice moves focus to the spinner.
 * Unless the all-day switch is on, position 6 opens the custom-length picker, and any other
 * position sets the end time to the start time plus minuteOptions[pos] minutes.
 */
package com.b2f.patientsdiary.dialogs;

import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatTime;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.toTimeCalendar;

import android.view.View;
import android.widget.AdapterView;

import java.util.Calendar;

class LengthSpinnerListener implements AdapterView.OnItemSelectedListener {
    private int lastPosition;
    final AddEventFragment fragment;

    LengthSpinnerListener(AddEventFragment fragment) {
        this.fragment = fragment;
        this.lastPosition = fragment.lengthSpinner.getSelectedItemPosition();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        fragment.selectionCount++;
        if (fragment.selectionCount > 1) {
            // take the focus away from the text fields
            fragment.lengthSpinner.setFocusableInTouchMode(true);
            fragment.lengthSpinner.requestFocus();
            fragment.lengthSpinner.setFocusableInTouchMode(false);
            lastPosition = pos;
            if (!fragment.allDaySwitch.isChecked()) {
                fragment.customMinutes = 0;
                if (pos == 6) {
                    // custom length selected
                    fragment.showLengthPicker();
                } else {
                    // Example: position 3 maps to 2 minutes, so a start of 09:58 gives an end of
                    // 10:00.
                    fragment.customMinutes = fragment.minuteOptions[pos];
                    Calendar cal = toTimeCalendar(fragment.startTimeField.getText().toString());
                    cal.add(Calendar.MINUTE, fragment.customMinutes);
                    fragment.endTimeField.setText(formatTime(cal.getTime()));
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // do nothing
    }
}
