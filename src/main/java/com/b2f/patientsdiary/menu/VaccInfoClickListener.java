/*
 * Turns a VaccInfo-button click into highlight(MainMenuItem.VaccInfo) on the info submenu
 * fragment, which activates that icon and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class VaccInfoClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    VaccInfoClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.VaccInfo);
    }
}
