/*
 * Click handler for the front right thigh image: it reports site 0 to the dialog's listener, then
 * dismisses the dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class SiteChoiceClick0  implements android.view.View.OnClickListener{

    final AvonexInjectionDialog fragment;

    SiteChoiceClick0(AvonexInjectionDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.onSiteSelected(0);
        fragment.dismiss();
    }
}
