/*
 * Click handler that passes MainMenuItem.Doktorfone to the info submenu's highlight method on
 * every tap.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class DoktorfoneButtonListener implements View.OnClickListener {
    final InfoSubmenuFragment menu;
    DoktorfoneButtonListener(InfoSubmenuFragment menu) {
        this.menu = menu;
    }
    @Override
    public void onClick(View view) {
        menu.highlight(MainMenuItem.Doktorfone);
    }
}
