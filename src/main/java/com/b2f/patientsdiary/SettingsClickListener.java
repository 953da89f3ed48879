/*
 * Click handler that switches the data screen to its Settings tab, whichever view was clicked.
 */
package com.b2f.patientsdiary;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    SettingsClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTab(Section.Settings);
    }
}
