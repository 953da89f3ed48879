/*
 * Click handler for the epi button; every tap asks the measure submenu to select MeasureType.EPI.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class EpiButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;

    EpiButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.EPI);
    }
}
