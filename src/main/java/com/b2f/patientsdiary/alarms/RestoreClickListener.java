/*
 * Starts a backup download with the user id and password typed into the BackupRestoreFragment's
 * fields, or shows a toast when either field is empty.
 */
package com.b2f.patientsdiary.alarms;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class RestoreClickListener implements View.OnClickListener
{

	final BackupRestoreFragment backupRestoreFragment;

	RestoreClickListener(BackupRestoreFragment backupRestoreFragment)
	{
		this.backupRestoreFragment = backupRestoreFragment;
	}

	@Override
	public void onClick(View view)
	{
		String userId = backupRestoreFragment.usernameEt.getText().toString();
		String password = backupRestoreFragment.passwordEt.getText().toString();

		if (!userId.isEmpty() && !password.isEmpty())
		{
			BackupDownloadTask restoreTask = new BackupDownloadTask(this.backupRestoreFragment);
			// The user id goes first and the password second in the execute arguments.
			restoreTask.execute(userId, password);
		}
		else
		{
			Toast.makeText(this.backupRestoreFragment.getActivity(), R.string.restore_no_credentials, Toast.LENGTH_SHORT).show();
		}
	}
}
