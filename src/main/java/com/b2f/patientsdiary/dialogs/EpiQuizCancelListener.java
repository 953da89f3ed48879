/*
 * Click handler that cancels the quiz dialog's underlying Dialog, closing the form through the
 * cancel path.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class EpiQuizCancelListener implements View.OnClickListener {

    final EpiQuizDialog dialog;

    EpiQuizCancelListener(EpiQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.getDialog().cancel();
    }
}
