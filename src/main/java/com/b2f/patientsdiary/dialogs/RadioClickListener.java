package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Records which field the picker result belongs to before opening it on the current date.
 */
class RadioClickListener implements View.OnClickListener {

    final AllergyDialogFragment dialog;

	RadioClickListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
        dialog.dateTargetId = dialog.indicatedFromEt.getId();
        dialog.showDatePicker(dialog.indicatedFromEt.getText().toString());
	}
}
