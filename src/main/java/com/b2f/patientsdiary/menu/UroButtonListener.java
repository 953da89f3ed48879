/*
 * Click handler for the uro button; every tap asks the measure submenu to select MeasureType.URO.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class UroButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;

    UroButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.URO);
    }
}
