/*
 * Turns a click into an ACTION_VIEW intent for the URL in the backup_register_url string resource.
 * The intent is started from the fragment, so the system chooses which app handles it.
 */
package com.b2f.patientsdiary.alarms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Opens the registration page of the backup server, where the user gets the account used for restore.
 */
class RegisterClickListener implements View.OnClickListener {

    final BackupRestoreFragment fragment;

    RegisterClickListener(BackupRestoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The address comes from resources, so it can be changed without touching this code.
        String url = fragment.getResources().getString(R.string.backup_register_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
    }
}
