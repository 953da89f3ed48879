/*
 * Click listener for the Alarms button of SettingsSubmenuFragment; showSubmenu then highlights
 * that button and reports Alarms to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class AlarmsButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    AlarmsButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View view) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Alarms);
    }
}
