/*
 * Opens the owner dialog's date picker from its date field. The field's current text is passed as
 * the starting date, and the static openDatePicker does the work.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class TecfideraDateClickListener implements View.OnClickListener {

    final TecfideraDialog owner;

    TecfideraDateClickListener(TecfideraDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the date picker at the date currently shown in the field.
        TecfideraDialog.openDatePicker(owner, owner.dateEdit.getText().toString());
    }
}
