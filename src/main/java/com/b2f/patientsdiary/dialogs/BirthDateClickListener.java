/*
 * Opens the patient dialog's date picker for the birth date field dobEdit. Choosing the date and
 * writing it back is left to showDatePicker.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class BirthDateClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    BirthDateClickListener(AddPatientFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Passes the current date text, which may be empty, to the picker.
        dialog.showDatePicker(dialog.dobEdit.getText().toString());
    }
}
