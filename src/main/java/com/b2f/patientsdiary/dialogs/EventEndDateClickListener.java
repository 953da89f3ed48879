/*
 * Click handler for AddEventFragment's end date field. The pickedDateViewId it sets is separate
 * from pickedTimeViewId, so date targets and time targets never overwrite each other.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class EventEndDateClickListener implements View.OnClickListener {

    final AddEventFragment dialog;

    EventEndDateClickListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Same as the start variant, but it targets the end date field instead.
        dialog.pickedDateViewId = dialog.endDateField.getId();
        dialog.showDatePicker(dialog.endDateField.getText().toString());
    }
}
