package com.b2f.patientsdiary.menu;

import android.view.View;
import android.widget.AdapterView;

// Handler for quick view bubble click callback, exists for each listView separately
class QuickViewItemClickListener implements AdapterView.OnItemClickListener {
    final MyDataFragment fragment;

    QuickViewItemClickListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passing parent.getId() lets handleListItemAction tell which list was clicked.
        fragment.handleListItemAction(parent.getId(), position);
    }
}
