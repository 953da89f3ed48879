/*
 * Click handler that switches the data screen to its Alarm tab, whichever view was clicked.
 */
package com.b2f.patientsdiary;

import android.view.View;

class AlarmClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    AlarmClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTab(Section.Alarm);
    }
}
