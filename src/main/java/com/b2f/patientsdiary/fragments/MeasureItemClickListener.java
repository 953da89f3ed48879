/*
 * Forwards a tap on a measurement row to MeasureListFragment.editItem with the row's position,
 * which opens that measurement's edit dialog; the row ID is ignored.
 */
package com.b2f.patientsdiary.fragments;

import android.view.View;
import android.widget.AdapterView;

class MeasureItemClickListener implements AdapterView.OnItemClickListener {

	final MeasureListFragment measureFragment;
	
	MeasureItemClickListener(MeasureListFragment measureFragment) {
		this.measureFragment = measureFragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.measureFragment.editItem(position);
	}

}
