/*
 * Submenu choices; the drugs submenu buttons select the first four, and none selects
 * AllergyBuilder.
 */
package com.b2f.patientsdiary.menu;

public enum SubmenuType {
    Drugs,
    Vaccination,
    Allergy,
    Reminders,
    AllergyBuilder
}
