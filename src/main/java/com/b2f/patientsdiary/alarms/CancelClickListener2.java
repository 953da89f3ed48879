package com.b2f.patientsdiary.alarms;

import android.view.View;

class CancelClickListener2 implements View.OnClickListener
{

	final BackupRestoreFragment2 backupRestoreFragment;

	CancelClickListener2(BackupRestoreFragment2 theFragment)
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
