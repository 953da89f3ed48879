/*
 * Cancels the allergy dialog's window on click. allergyData, diaryDao and the host listener are
 * left alone, so no change is reported.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Leaves without saving, since collectData is never called here.
 */
class AllergyCancelClickListener implements View.OnClickListener {

    final AllergyDialogFragment dialog;

    AllergyCancelClickListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View view) {
        dialog.getDialog().cancel();
    }
}
