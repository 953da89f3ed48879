/*
 * Click listener for a calendar cell's second icon; it opens the owning adapter's edit dialog for
 * that day's event in slot 1.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class IconTwoClickListener implements View.OnClickListener {
    /* Common adapter */
    final EpiCalendarCellAdapter owner;
    final String date;

    IconTwoClickListener(EpiCalendarCellAdapter adapter, String date) {
        owner = adapter;
        this.date = date;
    }

    public void onClick(View view) {
        owner.showEditDialog(1, date);
    }
}
