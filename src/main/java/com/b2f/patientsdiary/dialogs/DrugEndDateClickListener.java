/*
 * Click handler for AddDrugDialog's end date field. It shares the dialog's one date picker with
 * the start date handler, and pickedFieldId tells the two apart.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class DrugEndDateClickListener implements View.OnClickListener {
    final AddDrugDialog owner;

    DrugEndDateClickListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    /**
     * Same order as for the start date: mark the end field first, then open the picker.
     */
    @Override
    public void onClick(View view) {
        //set the id of the field that has finally been picked
        owner.pickedFieldId = owner.endDateField.getId();
        //show the date picker calendar
        owner.showDatePicker(owner.endDateField.getText().toString());
    }
}
