/*
 * Tapping the bound view makes MyDataActivity show the MyInfo section, using the activity passed
 * at construction.
 */
package com.b2f.patientsdiary;

import android.view.View;

class MyInfoClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    MyInfoClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(Section.MyInfo);
    }
}
