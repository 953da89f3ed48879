/*
 * Click listener for the Backup button of SettingsSubmenuFragment; showSubmenu then highlights
 * that button and reports Backup to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class BackupButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    BackupButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View view) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Backup);
    }
}
