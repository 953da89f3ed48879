/*
 * Click listener for a calendar cell's third icon; it opens the owning adapter's edit dialog for
 * that day's event at position 2.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class IconThreeClickListener implements View.OnClickListener {
    /* Common adapter */
    final EpiCalendarCellAdapter owner;
    final String date;

    IconThreeClickListener(EpiCalendarCellAdapter adapter, String date) {
        owner = adapter;
        this.date = date;
    }

    public void onClick(View view) {
        owner.showEditDialog(2, date);
    }
}
