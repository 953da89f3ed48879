/*
 * Turns a MedLink-button click into highlight(MainMenuItem.MedLink) on the info submenu fragment,
 * which activates that icon and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class MedLinkClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    MedLinkClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.MedLink);
    }
}
