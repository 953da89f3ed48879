/*
 * Click handler for the BMI dialog's date field. It reads dateField's text at click time and hands
 * it to the dialog's showDatePicker, which does the rest.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Opens the date picker at the date currently shown in the field.
 */
class BmiDateClickListener implements View.OnClickListener {

    final BmiDialogFragment dialog;

    BmiDateClickListener(BmiDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.showDatePicker(dialog.dateField.getText().toString());
    }
}
