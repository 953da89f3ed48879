/*
 * Cancel button of DateRangeDialog. It closes the dialog without touching fromDate or toDate,
 * unlike the Done handler, which parses both first.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class DateRangeCancelClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    DateRangeCancelClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        // Calls dismiss() without notifying the listener, so no range is reported.
        this.dialog.dismiss();
    }
}
