/*
 * Click handler for AddDrugDialog's start date field. Together with DrugEndDateClickListener it
 * drives one shared picker. The field text, read at click time, is passed to showDatePicker.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class DrugStartDateClickListener implements View.OnClickListener {
    final AddDrugDialog owner;

    DrugStartDateClickListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    /**
     * pickedFieldId must be set before the picker opens, since setDate reads it to choose the
     * field to fill.
     */
    @Override
    public void onClick(View view) {
        //set the id of the field that has finally been picked
        owner.pickedFieldId = owner.startDateField.getId();
        //show the date picker calendar
        owner.showDatePicker(owner.startDateField.getText().toString());
    }
}
