/*
 * Row tap listener for PatientRecordsFragment's list: the tapped position goes to editItem, the
 * same path the context menu's edit item takes.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final PatientRecordsFragment patientRecordsFragment;

    RecordItemClickListener(PatientRecordsFragment patientRecordsFragment) {
        this.patientRecordsFragment = patientRecordsFragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        patientRecordsFragment.editItem(position);
    }
}
