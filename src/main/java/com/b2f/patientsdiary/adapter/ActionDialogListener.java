/*
 * Forwards the edit or delete choice from the action dialog to the calendar adapter. Choice 0
 * edits and choice 1 deletes the record in slot index on date, and any other choice does nothing.
 */
package com.b2f.patientsdiary.adapter;

import android.content.DialogInterface;

class ActionDialogListener implements DialogInterface.OnClickListener {
    final RsTecfideraCalendarAdapter adapter;
    final int index;
    final String date;
    ActionDialogListener(RsTecfideraCalendarAdapter adapter, int index, String date) {
        this.adapter = adapter;
        this.index = index;
        this.date = date;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            adapter.editItem(index, date);
        } else if (which == 1) {
            adapter.deleteItem(index, date);
        }
    }
}
