package com.b2f.patientsdiary.dialogs;

import android.view.View;

class PenRightClick implements View.OnClickListener {
    final AvonexApPenDialog dialog;

    PenRightClick(AvonexApPenDialog avonexApPenDialog) {
        this.dialog = avonexApPenDialog;
    }

    @Override
    public void onClick(View view) {
        // Right thigh is pen site 0; the listener hears it before dismiss() runs.
        this.dialog.listener.onPenSiteSelected(0);
        this.dialog.dismiss();
    }
}
