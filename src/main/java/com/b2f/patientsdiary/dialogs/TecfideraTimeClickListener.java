/*
 * Opens the owner dialog's time picker through the static openTimePicker, starting from the text
 * currently in its time field.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class TecfideraTimeClickListener implements View.OnClickListener {

    final TecfideraDialog owner;

    TecfideraTimeClickListener(TecfideraDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the time picker at the time currently shown in the field.
        TecfideraDialog.openTimePicker(owner, owner.timeEdit.getText().toString());
    }
}
