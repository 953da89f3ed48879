package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick4 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick4(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 4; the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(4);
        this.dialog.dismiss();
    }
}
