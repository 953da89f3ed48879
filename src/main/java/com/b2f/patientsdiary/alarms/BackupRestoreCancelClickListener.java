/*
 * Closes the restore dialog through DialogFragment.dismiss when its Cancel button is clicked. That
 * button is visible only in dialog mode.
 */
package com.b2f.patientsdiary.alarms;

import android.view.View;

class BackupRestoreCancelClickListener implements View.OnClickListener
{

	final BackupRestoreFragment backupRestoreFragment;

	BackupRestoreCancelClickListener(BackupRestoreFragment backupRestoreFragment)
	{
		this.backupRestoreFragment = backupRestoreFragment;
	}

	@Override
	public void onClick(View view)
	{
		// close the dialog
		this.backupRestoreFragment.dismiss();
	}
}
