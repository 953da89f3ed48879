/*
 * A long press on the first icon shows the adapter's edit or delete dialog for slot 0. Returning
 * true consumes the press, so no tap follows it.
 */
package com.b2f.patientsdiary.adapter;

import android.view.View;

class FirstItemLongClickListener implements View.OnLongClickListener {
    final RsTecfideraCalendarAdapter adapter;
    final String date;

    FirstItemLongClickListener(RsTecfideraCalendarAdapter adapter, String date) {
        this.adapter = adapter;
        this.date = date;
    }
    @Override
    public boolean onLongClick(View v) {
        adapter.showActionDialog(0, date);
        return true;
    }
}
