/*
 * Cancels the BMI dialog when its cancel button is clicked, saving nothing.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * The listener for cancelling the BMI form
 */
 class CancelBmiClickListener implements View.OnClickListener {

    final BmiDialogFragment dialog;

    CancelBmiClickListener(BmiDialogFragment dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // No DAO call or host callback happens here, unlike saving.
        dialog.getDialog().cancel();
    }
}
