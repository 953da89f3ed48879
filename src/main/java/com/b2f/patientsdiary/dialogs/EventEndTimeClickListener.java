/*
 * Click handler for AddEventFragment's end time field. Like EventStartTimeClickListener, it writes
 * pickedTimeViewId before opening the shared time picker.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class EventEndTimeClickListener implements View.OnClickListener {

    final AddEventFragment dialog;

    EventEndTimeClickListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same as the start variant, but it marks the end time field as the time picker target.
        dialog.pickedTimeViewId = dialog.endTimeField.getId();
        dialog.showTimePicker(dialog.endTimeField.getText().toString());
    }
}
