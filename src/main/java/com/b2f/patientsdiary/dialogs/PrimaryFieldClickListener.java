package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PrimaryFieldClickListener implements View.OnClickListener {

    final AddEventFragment dialog;

    PrimaryFieldClickListener(AddEventFragment dialog) {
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
