/*
 * Click handler for the next-dose time field: it opens the time picker, which always writes back
 * to this field.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class NextDosageTimeClickListener implements android.view.View.OnClickListener{
    final AddVaccinationDialog fragment;

    NextDosageTimeClickListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.showTimePicker(fragment.nextDosageTimeEdit.getText().toString());
    }
}
