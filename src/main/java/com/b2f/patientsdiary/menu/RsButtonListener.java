/*
 * Click handler for the RS button; every tap asks the measure submenu to select MeasureType.RS.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class RsButtonListener implements View.OnClickListener {

    final MeasureSubmenuFragment measureSubmenu;

    RsButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View view) {
        measureSubmenu.selectMeasure(MeasureType.RS);
    }
}
