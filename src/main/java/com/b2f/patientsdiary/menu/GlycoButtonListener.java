/*
 * Click handler for the glyco button; every tap asks the measure submenu to select
 * MeasureType.Glyco.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class GlycoButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;

    GlycoButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.Glyco);
    }
}
