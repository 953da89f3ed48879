/*
 * Click handler for the reminders button; every tap makes the measure submenu select
 * MeasureType.Reminders.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class RemindersButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;

    RemindersButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.Reminders);
    }
}
