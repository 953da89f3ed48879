/*
 * Opens the glyco dialog's date picker when the date field is tapped, passing the field's current
 * text so the picker can start at that date.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class DatePickerFieldListener implements View.OnClickListener {

    final GlycoDialog glycoDialog;

    DatePickerFieldListener(GlycoDialog glycoDialog) {
        this.glycoDialog = glycoDialog;
    }

    @Override
    public void onClick(View v) {
        glycoDialog.showDatePicker(glycoDialog.dateField.getText().toString());
    }
}
