package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Each site button reports a fixed index; the listener is notified before dismiss() runs.
 */
class SiteChoiceClick0 implements View.OnClickListener {
    final AvonexInjectionDialog dialog;

    SiteChoiceClick0(AvonexInjectionDialog avonexInjectionDialog) {
        this.dialog = avonexInjectionDialog;
    }

    @Override
    public void onClick(View view) {
        // Site index 0 (the front right thigh image in AvonexInjectionDialog); the listener hears the choice before dismiss() is called.
        this.dialog.listener.onSiteSelected(0);
        this.dialog.dismiss();
    }
}
