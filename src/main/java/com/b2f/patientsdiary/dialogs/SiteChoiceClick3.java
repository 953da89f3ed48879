package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick3 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick3(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 3; the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(3);
        this.dialog.dismiss();
    }
}
