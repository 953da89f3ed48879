/*
 * Turns a reminders-button click into selectType(SubmenuType.Reminders) on the drugs submenu
 * fragment, which swaps icons and informs the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class RemindersClickListener implements View.OnClickListener {

    final DrugsSubmenuFragment fragment;

    RemindersClickListener(DrugsSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.selectType(SubmenuType.Reminders);
    }
}
