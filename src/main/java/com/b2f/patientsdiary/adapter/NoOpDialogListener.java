/*
 * Cancel handler that does nothing itself; AlertDialog closes after any of its buttons is clicked.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final DatePickerClickListener parent;

    NoOpDialogListener(DatePickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

}
