/*
 * Intercepts touches on the vaccination dialog's physician field. When the finger lifts, it shows
 * an alert built from the no_physician and new_physician_info strings. The alert's OK button is
 * handled by NewPhysicianDialogListener.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

class VaccinationPhysicianTouchListener implements android.view.View.OnTouchListener{

    final AddVaccinationDialog fragment;

    VaccinationPhysicianTouchListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_UP opens the dialog, so it opens once per tap. Returning true consumes every
        // touch, so the empty spinner never opens.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            // The OK handler is given this touch listener, which exposes the owning fragment.
            builder.setMessage(R.string.new_physician_info).setTitle(R.string.no_physician).setPositiveButton(R.string.ok, new NewPhysicianDialogListener(this));
            builder.create().show();
        }
        return true;
    }

}
