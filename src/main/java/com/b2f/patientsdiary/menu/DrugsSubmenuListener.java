/*
 * Callback through which the drugs submenu fragment reports the chosen SubmenuType to its host.
 */
package com.b2f.patientsdiary.menu;

public interface DrugsSubmenuListener {
    public void onSubmenuSelected(SubmenuType type);
}
