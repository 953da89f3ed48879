/*
 * Dialog button handler that, for any button index, asks the main screen to show the
 * reset-code-sent dialog.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.showResetCodeSentDialog();
    }
}
