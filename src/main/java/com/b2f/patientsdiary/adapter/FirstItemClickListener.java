package com.b2f.patientsdiary.adapter;

import android.view.View;

/**
 * A click on the first icon edits slot 0, or adds a record if slot 0 is empty, for the date
 * captured at bind time.
 */
class FirstItemClickListener implements View.OnClickListener {
    final RsTecfideraCalendarAdapter fragment;
    final String date;

    FirstItemClickListener(RsTecfideraCalendarAdapter rs, String date) {
        this.fragment = rs;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        fragment.editItem(0, date);
    }
}
