/*
 * Click handler for the next-dose date field: it records this field as the date-picker target,
 * then opens the picker with the field's text.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class NextDosageDateClickListener implements android.view.View.OnClickListener{

    final AddVaccinationDialog fragment;

    NextDosageDateClickListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.activeDateFieldId = fragment.nextDosageEdit.getId();
        fragment.showDatePicker(fragment.nextDosageEdit.getText().toString());
    }

}
