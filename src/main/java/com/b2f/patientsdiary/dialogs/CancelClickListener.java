package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final AddPatientFragment dialog;

    CancelClickListener(AddPatientFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // The listener is notified even on cancel, though nothing was saved.
        dialog.listener.onPatientDataChanged();
        dialog.getDialog().cancel();
    }
}
