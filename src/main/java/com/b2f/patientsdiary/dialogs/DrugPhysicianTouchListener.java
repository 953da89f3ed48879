/*
 * Touch handler for the drug dialog's physician spinner that explains how to add a physician
 * instead of opening the list. Each time a finger lifts, it builds an AlertDialog in the owner's
 * activity with the no_physician title, the new_physician_info message and an OK button.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class DrugPhysicianTouchListener implements View.OnTouchListener {
    final AddDrugDialog owner;

    DrugPhysicianTouchListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    /**
     * Down, move and up events all arrive here; reacting to ACTION_UP alone shows one dialog per
     * tap.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        //show information dialog only in case of full touch / click (when user lift the finger from screen)
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            //setup the dialog window with information and OK button
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
            // PhysicianInfoOkListener receives this touch listener, not the alert, as its
            // constructor argument.
            builder.setMessage(R.string.new_physician_info)
                    .setTitle(R.string.no_physician)
                    .setPositiveButton(R.string.ok, new PhysicianInfoOkListener(this));
            //show the dialog
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        // Returning true consumes every touch, so the empty spinner never opens its own drop-down;
        // only the information dialog appears.
        return true;
    }
}
