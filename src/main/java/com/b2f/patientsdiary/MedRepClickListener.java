/*
 * Tapping the bound view makes MyDataActivity show the MedRep section, using the activity passed
 * at construction.
 */
package com.b2f.patientsdiary;

import android.view.View;

class MedRepClickListener implements View.OnClickListener {
    final MyDataActivity activity;

    MedRepClickListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTab(Section.MedRep);
    }
}
