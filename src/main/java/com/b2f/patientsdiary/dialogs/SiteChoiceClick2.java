package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick2 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick2(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 2; the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(2);
        this.dialog.dismiss();
    }
}
