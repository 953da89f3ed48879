/*
 * Date field handler for CardioDialogFragment. It sets no target field id before opening the
 * picker and reads dateField's text at the moment of the click.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CardioDateClickListener implements View.OnClickListener {
    final CardioDialogFragment owner;

    CardioDateClickListener(CardioDialogFragment owner) {
        this.owner = owner;
    }

    /**
     * Passes the date field text, possibly empty, as the picker's starting date.
     */
    @Override
    public void onClick(View view) {
        //Show the date picker for the date field
        owner.showDatePicker(owner.dateField.getText().toString());
    }
}
