/*
 * Overrides Caldroid's grid factory so that every month page it builds uses
 * EpiCalendarCellAdapter. The month, year, Caldroid data and extraData are passed through
 * unchanged.
 */
package com.b2f.patientsdiary.epi;

import com.b2f.patientsdiary.adapter.EpiCalendarCellAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

/**
 * Month grid that draws each day through EpiCalendarCellAdapter.
 */
public class EpiCaldroidFragment extends CaldroidFragment {	
	  
	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new EpiCalendarCellAdapter(getActivity(),
				month, year, getCaldroidData(), extraData);
	}	
}
