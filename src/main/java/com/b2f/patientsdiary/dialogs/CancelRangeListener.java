/*
 * Cancels the event fragment's dialog on a cancel click, discarding the range being entered
 * without saving it.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelRangeListener implements View.OnClickListener {

    final AddEventFragment dialog;

    CancelRangeListener(AddEventFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().cancel();
    }
}
