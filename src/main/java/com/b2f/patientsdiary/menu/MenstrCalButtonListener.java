/*
 * Click handler for the menstrual calendar button; every tap makes the measure submenu select
 * MeasureType.MenstrCal.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class MenstrCalButtonListener implements View.OnClickListener {

    final MeasureSubmenuFragment measureSubmenu;

    MenstrCalButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.MenstrCal);
    }
}
