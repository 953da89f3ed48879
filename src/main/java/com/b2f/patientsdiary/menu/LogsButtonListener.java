/*
 * Click listener for the Logs button of SettingsSubmenuFragment; showSubmenu then highlights that
 * button and reports Logs to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class LogsButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    LogsButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View view) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Logs);
    }
}
