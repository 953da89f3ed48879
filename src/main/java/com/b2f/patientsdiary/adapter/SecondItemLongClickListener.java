package com.b2f.patientsdiary.adapter;

import android.view.View;

/**
 * A long click on the second icon opens the edit/delete dialog for slot 1. Returning true consumes
 * the event.
 */
class SecondItemLongClickListener implements View.OnLongClickListener {
    final RsTecfideraCalendarAdapter fragment;
    final String date;
    SecondItemLongClickListener(RsTecfideraCalendarAdapter rs, String date) {
        this.fragment = rs;
        this.date = date;
    }
    @Override
    public boolean onLongClick(View v) {
        fragment.showActionDialog(1, date);
        return true;
    }
}
