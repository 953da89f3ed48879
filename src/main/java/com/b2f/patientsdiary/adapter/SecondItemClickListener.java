package com.b2f.patientsdiary.adapter;

import android.view.View;

/**
 * A click on the second icon edits slot 1, or adds a record if slot 1 is empty, for the captured
 * date.
 */
class SecondItemClickListener implements View.OnClickListener {
    final RsTecfideraCalendarAdapter fragment;
    final String date;

    SecondItemClickListener(RsTecfideraCalendarAdapter rs, String date) {
        this.fragment = rs;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        fragment.editItem(1, date);
    }
}
