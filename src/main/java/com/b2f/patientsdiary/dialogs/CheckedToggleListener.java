/*
 * Links a checkbox to the event fragment: checking it disables the time fields and unchecking
 * enables them again, through the inverted flag.
 */
package com.b2f.patientsdiary.dialogs;

import android.widget.CompoundButton;

class CheckedToggleListener implements CompoundButton.OnCheckedChangeListener {

    final AddEventFragment dialog;

    CheckedToggleListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.setTimeFieldsEnabled(!isChecked);
    }
}
