package com.b2f.patientsdiary;

import android.content.DialogInterface;

import com.b2f.patientsdiary.alarms.BackupRestoreFragment;

class BackupDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    BackupDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        android.support.v4.app.s fm = activity.f();
        BackupRestoreFragment dialogFragment = BackupRestoreFragment.newInstance();
        dialogFragment.a(fm, "BackupFragment");
    }
}
