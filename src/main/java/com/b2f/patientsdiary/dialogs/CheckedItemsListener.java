/*
 * Receives selection changes from the allergy dialog's multi-choice spinner; the callback ignores
 * the flags and leaves the dialog untouched.
 */
package com.b2f.patientsdiary.dialogs;

import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;

class CheckedItemsListener implements MultiSpinnerListener {

    final AllergyDialogFragment dialog;

    CheckedItemsListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onSelectionChanged(boolean[] selected) {
	}
}
