/*
 * Handles taps on the menstrual grid. For day cells it looks up any stored ovulation day for that
 * date and opens MenstruationDialog. The dialog opens in edit mode when a record exists and in add
 * mode otherwise.
 */
package com.b2f.patientsdiary.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;

import com.b2f.patientsdiary.dialogs.MenstruationDialog;

class MenstruationItemClickListener implements AdapterView.OnItemClickListener {
	final MenstruationFragment fragment;

	MenstruationItemClickListener(MenstruationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// the first cell of every row is a label, not a day
		if(position % fragment.adapter.getColumnCount() != 0) {
			String dateStr = fragment.adapter.getDateString(position);
			int ovulationDayId = (int) fragment.diaryDao.findOvulationDayId(dateStr, fragment.patientId) ;
			// findOvulationDayId gives -1 when no record exists; that -1 is still sent as
			// menstruation_id, with edit_mode false.
			boolean editMode = ovulationDayId != -1 ;

			FragmentManager manager = fragment.getActivity().getSupportFragmentManager();
			Bundle bundle = new  Bundle() ;
			bundle.putBoolean("edit_mode", editMode);
			bundle.putInt("patient_id", fragment.patientId);
			bundle.putInt("menstruation_id", ovulationDayId) ;
			bundle.putString("date", dateStr) ;

			MenstruationDialog newFragment = new MenstruationDialog();
			newFragment.setArguments(bundle);
			newFragment.show(manager, "AddMenstruationDialogFragment");

		}
	}
}
