package com.b2f.patientsdiary.menu;

import android.view.View;
import android.widget.AdapterView;

// Handler for reminder bubble click callback, exists for each listView separately
class ReminderItemClickListener implements AdapterView.OnItemClickListener {
    final MyDataFragment fragment;

    ReminderItemClickListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passing parent.getId() lets handleListItemAction tell which list was clicked.
        fragment.handleListItemAction(parent.getId(), position);
    }
}
