/*
 * Turns a MoMe-button click into highlight(MainMenuItem.MoMe) on the info submenu fragment, which
 * swaps icons and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class MoMeClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    MoMeClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.MoMe);
    }
}
