/*
 * Dialog button handler that keeps its DateToPickerClickListener in parent but performs no action
 * of its own when clicked.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final DateToPickerClickListener parent;

    CancelClickListener(DateToPickerClickListener clickListener) {
        this.parent = clickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
