/*
 * Stands in for the drug dropdown when a patient has no drugs: when a touch on the spinner lifts,
 * it shows the no-drug information dialog.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class DrugSpinnerTouchListener implements View.OnTouchListener {
    final AddEventFragment fragment;

    DrugSpinnerTouchListener(AddEventFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setMessage(R.string.new_drug_info)
                    .setTitle(R.string.no_drug)
                    .setPositiveButton(R.string.ok, new DrugInfoDialogListener(this));
            builder.create().show();
        }
        // Returning true consumes every touch event, so the spinner never opens its empty
        // dropdown.
        return true;
    }
}
