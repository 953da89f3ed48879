/*
 * Main menu entries, passed to OnMenuItemClickListener and to the info submenu's highlight method.
 */
package com.b2f.patientsdiary.menu;

public enum MainMenuItem {
    MedLink,
    Bookmarks,
    VaccInfo,
    MoMe,
    McKenzie,
    Linkos,
    Alergoinfo,
    Doktorfone;
}
