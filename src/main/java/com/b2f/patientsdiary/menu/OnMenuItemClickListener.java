/*
 * Callback for reporting which main menu entry was picked.
 */
package com.b2f.patientsdiary.menu;

public interface OnMenuItemClickListener {

    public void onMenuItemSelected(MainMenuItem menuItem);
}
