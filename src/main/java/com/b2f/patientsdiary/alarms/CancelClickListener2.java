package com.b2f.patientsdiary.alarms;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener
{

	final BackupRestoreFragment backupRestoreFragment;

	CancelClickListener2(BackupRestoreFragment theFragment)
	{
		this.backupRestoreFragment = theFragment;
	}

	@Override
	public void onClick(View view)
	{
		// close the dialog
		this.backupRestoreFragment.dismiss();
	}
}
