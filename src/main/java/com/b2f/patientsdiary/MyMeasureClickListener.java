/*
 * Tapping the bound view makes MyDataActivity show the MyMeasure section, using the activity
 * passed at construction.
 */
package com.b2f.patientsdiary;

import android.view.View;

class MyMeasureClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    MyMeasureClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(Section.MyMeasure);
    }
}
