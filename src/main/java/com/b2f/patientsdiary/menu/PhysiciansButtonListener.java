/*
 * Click listener for the Physicians button of SettingsSubmenuFragment; showSubmenu then highlights
 * that button and reports Physicians to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class PhysiciansButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    PhysiciansButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View v) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Physicians);
    }
}
