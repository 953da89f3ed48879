package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PenLeftClick implements View.OnClickListener {
    final AvonexApPenDialog dialog;

    PenLeftClick(AvonexApPenDialog avonexApPenDialog) {
        this.dialog = avonexApPenDialog;
    }

    @Override
    public void onClick(View view) {
        // Left thigh is pen site 1; the listener hears it before dismiss() runs.
        this.dialog.listener.onPenSiteSelected(1);
        this.dialog.dismiss();
    }
}
