/*
 * Callback that the activity hosting SettingsSubmenuFragment must implement to learn which
 * settings item was chosen.
 */
package com.b2f.patientsdiary.menu;

public interface OnSettingsSubmenuButtonClickListener {
    void onSubmenuItemSelected(SettingsSubmenuItem item);
}
