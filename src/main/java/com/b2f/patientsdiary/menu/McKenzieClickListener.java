/*
 * Turns a McKenzie-button click into highlight(MainMenuItem.McKenzie) on the info submenu
 * fragment, which activates that icon and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class McKenzieClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    McKenzieClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.McKenzie);
    }
}
