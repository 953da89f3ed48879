/*
 * Closes the menstruation dialog without saving when its cancel button is pressed.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

class MenstruationCancelClickListener implements View.OnClickListener {

	private final MenstruationDialog dialog;

	MenstruationCancelClickListener(MenstruationDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancel and close the dialog
		dialog.getDialog().cancel();
	}
}
