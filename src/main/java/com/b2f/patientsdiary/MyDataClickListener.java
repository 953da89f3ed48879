/*
 * Tapping the bound view makes MyDataActivity show the MyData section, using the activity passed
 * at construction.
 */
package com.b2f.patientsdiary;

import android.view.View;

class MyDataClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    MyDataClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(Section.MyData);
    }
}
