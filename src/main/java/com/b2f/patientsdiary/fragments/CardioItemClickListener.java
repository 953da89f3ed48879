/*
 * Forwards a tap on a cardio list row to CardioListFragment.editRecord, passing only the row
 * position so the fragment resolves the record id itself.
 */
package com.b2f.patientsdiary.fragments;

import android.view.View;
import android.widget.AdapterView;

class CardioItemClickListener implements AdapterView.OnItemClickListener {
	final CardioListFragment fragment;

	CardioItemClickListener(CardioListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.editRecord(position);
	}
}
