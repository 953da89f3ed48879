/*
 * Forwards a tap on a row of the single-day list to EpiSingleDayFragment.editItem with the row's
 * position.
 */
package com.b2f.patientsdiary.epi;

import android.view.View;
import android.widget.AdapterView;

class DayItemClickListener implements AdapterView.OnItemClickListener {
    final EpiSingleDayFragment owner;

    DayItemClickListener(EpiSingleDayFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        owner.editItem(index);
    }
}
