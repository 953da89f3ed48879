/*
 * Click listener for a calendar cell's first icon; it opens the owning adapter's edit dialog for
 * that day's event in slot 0.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class IconOneClickListener implements View.OnClickListener {
    /* Common adapter */
    final EpiCalendarCellAdapter owner;
    final String date;

    IconOneClickListener(EpiCalendarCellAdapter adapter, String date) {
        owner = adapter;
        this.date = date;
    }

    public void onClick(View view) {
        owner.showEditDialog(0, date);
    }
}
