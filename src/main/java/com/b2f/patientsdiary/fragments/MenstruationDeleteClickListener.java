/*
 * Confirm handler for the delete-all dialog. It asks the DAO to delete the fragment patient's
 * ovulation days in fragment.year, shows a toast, then refreshes the grid and the activity's
 * calendar. The year is read at click time.
 */
package com.b2f.patientsdiary.fragments;

import android.content.DialogInterface;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

class MenstruationDeleteClickListener implements DialogInterface.OnClickListener {
	final MenstruationFragment fragment;

	MenstruationDeleteClickListener(MenstruationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.diaryDao.deleteOvulationDaysInYear(fragment.year, fragment.patientId);
		Toast.makeText(fragment.getActivity(), R.string.all_records_deleted, Toast.LENGTH_LONG).show();
		fragment.refreshList();
	}
}
