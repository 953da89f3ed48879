/*
 * Works like the indicated-date listener, but for the subsiding-symptoms field: its view id goes
 * into dateTargetId, then the shared date picker opens with that field's text.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Records which field the picker result belongs to before opening it on the current date.
 */
class AllergySubsidedDateClickListener implements View.OnClickListener {

    final AllergyDialogFragment dialog;

    AllergySubsidedDateClickListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dateTargetId = dialog.subsidingSymptomsEt.getId();
        dialog.showDatePicker(dialog.subsidingSymptomsEt.getText().toString());
	}
}
