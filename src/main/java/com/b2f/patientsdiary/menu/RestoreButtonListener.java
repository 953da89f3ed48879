/*
 * Click listener for the Restore button of SettingsSubmenuFragment; showSubmenu then highlights
 * that button and reports Restore to the hosting activity.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class RestoreButtonListener implements View.OnClickListener {
    final SettingsSubmenuFragment settingsSubmenuFragment;

    RestoreButtonListener(SettingsSubmenuFragment settingsSubmenuFragment) {
        this.settingsSubmenuFragment = settingsSubmenuFragment;
    }

    @Override
    public void onClick(View view) {
        settingsSubmenuFragment.showSubmenu(SettingsSubmenuItem.Restore);
    }
}
