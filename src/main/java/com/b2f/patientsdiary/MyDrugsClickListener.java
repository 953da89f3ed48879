/*
 * Tapping the bound view makes MyDataActivity show the MyDrugs section, using the activity passed
 * at construction.
 */
package com.b2f.patientsdiary;

import android.view.View;

class MyDrugsClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    MyDrugsClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(Section.MyDrugs);
    }
}
