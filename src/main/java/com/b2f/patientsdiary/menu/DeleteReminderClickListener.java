package com.b2f.patientsdiary.menu;

import android.content.DialogInterface;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

// Handler for dialog box, uses a reference to its parent for access to the database
class DeleteReminderClickListener implements DialogInterface.OnClickListener {
    final MyDataFragment fragment;
    final int reminderId;

    DeleteReminderClickListener(MyDataFragment fragment, int reminderId) {
        this.fragment = fragment;
        this.reminderId = reminderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // reminderId holds the parent reminder id from confirmDeleteReminder. The list is
        // refreshed only after the delete, and the fragment must still be attached.
        fragment.dataSource.deleteReminder(reminderId);
        Toast.makeText(fragment.getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();

        // refresh reminders list upon deletion
        fragment.refreshReminders();
    }
}
