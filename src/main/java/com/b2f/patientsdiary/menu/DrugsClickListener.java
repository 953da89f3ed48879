/*
 * Turns a drugs-button click into selectType(SubmenuType.Drugs) on the drugs submenu fragment,
 * which swaps icons and informs the host activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class DrugsClickListener implements View.OnClickListener {

    final DrugsSubmenuFragment fragment;

    DrugsClickListener(DrugsSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectType(SubmenuType.Drugs);
    }
}
