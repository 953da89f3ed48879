/*
 * Date field handler of EpiQuizDialog. It sets no target id and passes dateEditText's text as read
 * at click time.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Opens the date picker on whatever date the field currently shows.
 */
class EpiQuizDateClickListener implements View.OnClickListener {

    final EpiQuizDialog dialog;

	EpiQuizDateClickListener(EpiQuizDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
        dialog.showDatePicker(dialog.dateEditText.getText().toString());
	}
}
