package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick5 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick5(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 5; the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(5);
        this.dialog.dismiss();
    }
}
