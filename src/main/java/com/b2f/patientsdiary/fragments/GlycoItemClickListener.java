/*
 * Passes a tapped glyco row's position to GlycoListFragment.editRecord, which turns it into a
 * record id and opens the edit dialog.
 */
package com.b2f.patientsdiary.fragments;

import android.view.View;
import android.widget.AdapterView;

class GlycoItemClickListener implements AdapterView.OnItemClickListener {
	final GlycoListFragment fragment;

	GlycoItemClickListener(GlycoListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.editRecord(position) ;
	}
}
