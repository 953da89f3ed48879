/*
 * Routes the medical-report list's user actions to MyDataActivity: the add button asks for a new
 * report with id -1, while row taps and the Edit item ask for the row's report in edit mode, and
 * Delete calls deleteMedicalReport. One instance acts as click, item-click and context-menu
 * listener.
 */
package com.b2f.patientsdiary;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/**
 * The Medical reports tab: the add button opens an empty report, a tap on a row opens it for
 * editing, and a long press offers Edit and Delete.
 */
class MedRepListListener implements View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    final MyDataActivity activity;

    MedRepListListener(MyDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMedicalReportDialog(false, -1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showMedicalReportDialog(true, (int) id);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        activity.getMenuInflater().inflate(R.menu.context_menu, menu);
        // Each inflated item gets this object as its click listener, so selections come back here;
        // this runs again on every long press.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setOnMenuItemClickListener(this);
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The row's id is the report id (MedRepListAdapter.getItemId).
        int id = (int) ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).id;
        if (item.getItemId() == R.id.item_edit) {
            activity.showMedicalReportDialog(true, id);
        } else if (item.getItemId() == R.id.item_delete) {
            activity.deleteMedicalReport(id);
        }
        // Every item is reported as handled, including one that matches neither id.
        return true;
    }
}
