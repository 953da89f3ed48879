/*
 * Time field handler for PatientFormFragment. It sets no target id and hands the time field's
 * current text to showTimePicker.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PatientFormTimeClickListener implements View.OnClickListener {

    final PatientFormFragment owner;

    PatientFormTimeClickListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Opens the time picker at whatever text the time field currently holds.
        owner.showTimePicker(
                owner.timeEditText.getText().toString());
    }
}
