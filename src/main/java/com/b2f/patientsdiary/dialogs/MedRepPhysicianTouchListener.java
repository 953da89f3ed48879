/*
 * Touch handler for the medical report's physician spinner that shows an explanatory alert instead
 * of a list. On each ACTION_UP it builds an AlertDialog from the hosting activity with the
 * no_physician title, the new_physician_info message and an OK button.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Used only when no doctors exist. It replaces the spinner's own touch handling with a hint
 * dialog.
 */
class MedRepPhysicianTouchListener implements View.OnTouchListener {

    private final MedicalReportDialog dialog;

    MedRepPhysicianTouchListener(MedicalReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {

            AlertDialog.Builder builder = new AlertDialog.Builder(dialog.getActivity());
            // The OK button's PhysicianWarningOkListener receives this touch listener as its
            // argument.
            builder.setMessage(R.string.new_physician_info)

                    .setTitle(R.string.no_physician)


                    .setPositiveButton(R.string.ok, new PhysicianWarningOkListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();

        }
        // Consuming every touch keeps the empty spinner from opening.
        return true;
    }
}
