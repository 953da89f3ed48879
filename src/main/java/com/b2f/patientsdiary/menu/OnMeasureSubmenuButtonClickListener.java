/*
 * Implemented by the host activity to receive the measure picked in the submenu.
 */
package com.b2f.patientsdiary.menu;

public interface OnMeasureSubmenuButtonClickListener {

    void onMeasureSelected(MeasureType measureType, Integer type);
}
