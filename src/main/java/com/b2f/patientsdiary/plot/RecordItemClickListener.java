/*
 * Turns a tap on a list row into RecordListFragment.editRecord(position), the same path the
 * context menu's edit item takes.
 */
package com.b2f.patientsdiary.plot;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final RecordListFragment fragment;

	RecordItemClickListener(RecordListFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView parent, View itemView, int itemPosition, long id) {
		fragment.editRecord(itemPosition);
	}
}
