/*
 * A long press on the second icon shows the adapter's edit or delete dialog for slot 1. Returning
 * true consumes the press, so no tap follows it.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class SecondItemLongClickListener implements View.OnLongClickListener {
    final RsTecfideraCalendarAdapter adapter;
    final String date;
    SecondItemLongClickListener(RsTecfideraCalendarAdapter adapter, String date) {
        this.adapter = adapter;
        this.date = date;
    }
    @Override
    public boolean onLongClick(View v) {
        adapter.showActionDialog(1, date);
        return true;
    }
}
