/*
 * Touch handler for the patient dialog's physician spinner that replaces its list with an
 * explanation. When a finger lifts, it builds an AlertDialog from the fragment's activity with the
 * no_physician title, the new_physician_info message and an OK button. It consumes every event, so
 * the spinner itself never reacts.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Set on the physicians spinner only when no doctors exist.
 */
class PatientPhysicianTouchListener implements View.OnTouchListener {
    // The calling fragment
    final AddPatientFragment fragment;

    PatientPhysicianTouchListener(AddPatientFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Customized onTouch listener. Shows an alert dialog about how new physicians can be created.
     *
     * @param v     calling object
     * @param event kind of event
     * @return true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Fires only on ACTION_UP, so each tap opens one dialog.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Show alert dialog
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(fragment.getActivity());
            // NoOpDialogClickListener receives this touch listener as its constructor argument.
            alertDialogBuilder
                    .setMessage(R.string.new_physician_info)
                    .setTitle(R.string.no_physician)
                    .setPositiveButton(R.string.ok,
                            new NoOpDialogClickListener(this)
                    );
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

        // Always consumes the event, so the empty spinner never opens its dropdown.
        return true;
    }
}
