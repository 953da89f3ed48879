/*
 * Click handler for AddEventFragment's start time field. The time handlers use showTimePicker and
 * pickedTimeViewId, while the date handlers use showDatePicker and pickedDateViewId.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class EventStartTimeClickListener implements View.OnClickListener {

    final AddEventFragment dialog;

    EventStartTimeClickListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Marks the start time field as the time picker target, then opens the picker with its
        // current text.
        dialog.pickedTimeViewId = dialog.startTimeField.getId();
        dialog.showTimePicker(dialog.startTimeField.getText().toString());
    }
}
