package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick1 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick1(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 1; the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(1);
        this.dialog.dismiss();
    }
}
