/*
 * The six settings items; SettingsSubmenuFragment reselects one by its exact name through valueOf.
 */
package com.b2f.patientsdiary.menu;

public enum SettingsSubmenuItem {
    Physicians,
    Insurance,
    Backup,
    Restore,
    Alarms,
    Logs
}
