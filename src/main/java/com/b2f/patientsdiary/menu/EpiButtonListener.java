package com.b2f.patientsdiary.menu;

import android.view.View;

/**
 * Selects EPI in the measure submenu when its button is clicked.
 */
class EpiButtonListener implements View.OnClickListener {
    final MeasureSubmenuFragment measureSubmenu;

    EpiButtonListener(MeasureSubmenuFragment measureSubmenu) {
        this.measureSubmenu = measureSubmenu;
    }

    @Override
    public void onClick(View arg0) {
        measureSubmenu.selectMeasure(MeasureType.EPI);
    }
}
