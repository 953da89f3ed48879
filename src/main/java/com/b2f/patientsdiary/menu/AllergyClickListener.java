/*
 * Turns an allergy-button click into selectType(SubmenuType.Allergy) on the drugs submenu
 * fragment, which swaps icons and informs the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class AllergyClickListener implements View.OnClickListener {

    final DrugsSubmenuFragment fragment;

    AllergyClickListener(DrugsSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectType(SubmenuType.Allergy);
    }
}
