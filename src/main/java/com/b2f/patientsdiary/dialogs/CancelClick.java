package com.b2f.patientsdiary.dialogs;

import android.view.View;

class CancelClick implements View.OnClickListener {
    final DateRangeDialog dialog;

    CancelClick(DateRangeDialog dateRangeDialog) {
        this.dialog = dateRangeDialog;
    }

    @Override
    public void onClick(View view) {
        // Calls dismiss() without notifying the listener, so no range is reported.
        this.dialog.dismiss();
    }
}
