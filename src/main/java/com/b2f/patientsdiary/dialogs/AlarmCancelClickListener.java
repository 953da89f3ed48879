/*
 * Cancels the hosting AddAlarmDialog's window on click, leaving alarmData and the repository
 * untouched and never calling the alarm listener.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * Cancel handler for AddAlarmDialog; nothing is saved.
 */
class AlarmCancelClickListener implements View.OnClickListener {

	private final AddAlarmDialog dialog;

	AlarmCancelClickListener(AddAlarmDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Cancel and close the dialog
		dialog.getDialog().cancel();
	}
}
