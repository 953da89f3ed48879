/*
 * Click handler for the BMI button; every tap asks the measure submenu to select MeasureType.BMI.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class BmiButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;
    BmiButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }
    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.BMI);
    }
}
