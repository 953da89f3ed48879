/*
 * Caldroid fragment that builds each month's grid with the project's own calendar adapter. It
 * passes the month, year, Caldroid data and extraData, where the owning fragment stores
 * patient_id.
 */
package com.b2f.patientsdiary.ui.records.calendar;

import com.b2f.patientsdiary.adapter.RsTecfideraCalendarAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class TecfideraCaldroidFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {

    	// Use the custom adapter for the calendar cells
        return new RsTecfideraCalendarAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }
}
