/*
 * Touch handler for the allergy dialog's no-physician view: lifting a finger opens an alert,
 * titled no_physician and showing new_physician_info, in the dialog's activity, with an OK button
 * handled by NoPhysicianDialogListener.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class NoPhysicianTouchListener implements View.OnTouchListener {

    final AllergyDialogFragment dialog;

    NoPhysicianTouchListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the alert, so one tap gives one alert rather than one on press and
        // on each move.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
            builder.setMessage(R.string.new_physician_info)
                    .setTitle(R.string.no_physician)
                    .setPositiveButton(R.string.ok, new NoPhysicianDialogListener(this));
            builder.create().show();
        }
        // Returning true consumes every touch event, so the view's own default touch handling
        // never runs.
        return true;
    }
}
