/*
 * Dialog button handler that ignores which button was pressed and asks the main screen to show the
 * reset-code dialog for the stored list position.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final int position;

    ActionClickListener(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showResetCodeDialog(position);
    }
}
