package com.b2f.patientsdiary.dialogs;

import android.view.View;

class AlarmCancelListener implements View.OnClickListener {
    final CardioDialogFragment owner;

    AlarmCancelListener(CardioDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Nothing is collected or written when cancelling.
        owner.getDialog().cancel();
    }
}
