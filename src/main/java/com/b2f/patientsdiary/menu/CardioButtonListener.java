/*
 * Click handler for the cardio button; every tap makes the measure submenu select
 * MeasureType.Cardio, which lights its icon.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class CardioButtonListener implements View.OnClickListener {

    final MeasureSubmenuFragment measureSubmenu;

    CardioButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.Cardio);
    }
}
