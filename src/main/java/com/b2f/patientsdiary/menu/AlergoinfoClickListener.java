/*
 * Forwards clicks on the Alergoinfo button to the info submenu fragment, which activates that icon
 * and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class AlergoinfoClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    AlergoinfoClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.Alergoinfo);
    }
}
