/*
 * Touch listener put on the third drug-name spinner when the patient has no drug names. When the
 * finger lifts, it asks the form fragment to show its no-drug info dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.MotionEvent;
import android.view.View;

class DrugThreeTouchListener implements View.OnTouchListener {
    final PatientFormFragment fragment;

    DrugThreeTouchListener(PatientFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP)  {
            fragment.showNewDrugInfoDialog();
        }

        // Returning true consumes every touch, so the spinner never opens its own list.
        return true;
    }
}
