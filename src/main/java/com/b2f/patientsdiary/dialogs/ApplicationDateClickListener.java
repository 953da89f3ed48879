/*
 * Click handler for the application date field: it records that field as the date-picker target,
 * then opens the picker with the field's current text.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class ApplicationDateClickListener implements android.view.View.OnClickListener {

    final AddVaccinationDialog fragment;

    ApplicationDateClickListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.activeDateFieldId = fragment.applicationDateEdit.getId();
        fragment.showDatePicker(fragment.applicationDateEdit.getText().toString());
    }

}
