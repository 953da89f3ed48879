/*
 * Click handler for AddEventFragment's start date field. It shares one date picker with
 * EventEndDateClickListener, and pickedDateViewId records which of the two fields was tapped last.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class EventStartDateClickListener implements View.OnClickListener {

    final AddEventFragment dialog;

    EventStartDateClickListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Marks the start date field as the picker target, then opens the picker with its current
        // text.
        dialog.pickedDateViewId = dialog.startDateField.getId();
        dialog.showDatePicker(dialog.startDateField.getText().toString());
    }
}
