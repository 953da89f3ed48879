/*
 * Click listener for the Insurance button of SettingsSubmenuFragment; showSubmenu then highlights
 * that button and reports Insurance to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class InsuranceButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    InsuranceButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View v) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Insurance);
    }
}
