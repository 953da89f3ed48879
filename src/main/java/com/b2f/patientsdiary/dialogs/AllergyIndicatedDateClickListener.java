/*
 * Routes a click on the indicated-from field to the dialog's shared date picker. The field's view
 * id is stored in dateTargetId first, so the same picker can serve both date fields.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Records which field the picker result belongs to before opening it on the current date.
 */
class AllergyIndicatedDateClickListener implements View.OnClickListener {

    final AllergyDialogFragment dialog;

	AllergyIndicatedDateClickListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dateTargetId = dialog.indicatedFromEt.getId();
        dialog.showDatePicker(dialog.indicatedFromEt.getText().toString());
	}
}
