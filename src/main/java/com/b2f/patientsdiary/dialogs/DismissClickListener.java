/*
 * Dialog button listener that holds the patient form fragment; its onClick performs no action of
 * its own.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final PatientFormFragment owner;

    DismissClickListener(PatientFormFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
