/*
 * Ties the note field to a checkable button: the field is editable exactly while the button is
 * checked, and each toggle updates it.
 */
package com.b2f.patientsdiary.dialogs;

import android.widget.CompoundButton;

class EnableToggleListener implements CompoundButton.OnCheckedChangeListener {

    final PatientFormFragment owner;

    EnableToggleListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.noteEditText.setEnabled(isChecked);
    }
}
