/*
 * Turns a Linkos-button click into highlight(MainMenuItem.Linkos) on the info submenu fragment,
 * which activates that icon and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class LinkosClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    LinkosClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.Linkos);
    }
}
