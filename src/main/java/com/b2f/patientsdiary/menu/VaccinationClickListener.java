/*
 * Turns a vaccination-button click into selectType(SubmenuType.Vaccination) on the drugs submenu
 * fragment, which swaps icons and informs the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class VaccinationClickListener implements View.OnClickListener {

    final DrugsSubmenuFragment fragment;

    VaccinationClickListener(DrugsSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectType(SubmenuType.Vaccination);
    }
}
