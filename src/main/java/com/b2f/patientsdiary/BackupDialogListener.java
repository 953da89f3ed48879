/*
 * Runs a backup when the dialog button is pressed and shows the returned file name in a long
 * toast. It then opens the backup/restore dialog fragment under the tag BackupFragment; the button
 * index is ignored.
 */
package com.b2f.patientsdiary;

import android.content.DialogInterface;
import android.widget.Toast;

import com.b2f.patientsdiary.Utils.BackupHelper;
import com.b2f.patientsdiary.alarms.BackupRestoreFragment;

class BackupDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BackupDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The backup runs inside onClick, so the toast and the next dialog appear only after it
        // returns.
        String backupFile = BackupHelper.backup(activity);
        Toast.makeText(activity, activity.getString(R.string.backup_done, backupFile), Toast.LENGTH_LONG).show();
        android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();
        BackupRestoreFragment dialogFragment = BackupRestoreFragment.newInstance();
        dialogFragment.show(fm, "BackupFragment");
    }
}
