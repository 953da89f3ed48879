/*
 * Tapping the first icon opens the dose dialog for slot 0 of the cell's date through editItem,
 * which either adds or edits.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class FirstItemClickListener implements View.OnClickListener {
    final RsTecfideraCalendarAdapter adapter;
    final String date;

    FirstItemClickListener(RsTecfideraCalendarAdapter adapter, String date) {
        this.adapter = adapter;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        adapter.editItem(0, date);
    }
}
