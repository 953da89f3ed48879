/*
 * Cancel button handler for CardioDialogFragment. It cancels the dialog window without notifying
 * the cardio listener, so the host gets no change callback.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CardioCancelClickListener implements View.OnClickListener {
    final CardioDialogFragment owner;

    CardioCancelClickListener(CardioDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing is collected or written when cancelling.
        owner.getDialog().cancel();
    }
}
