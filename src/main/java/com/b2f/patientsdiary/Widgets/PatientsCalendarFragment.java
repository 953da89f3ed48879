/*
 * A Caldroid calendar fragment whose month grids use CalendarCellAdapter, which is given the
 * month, the year, the Caldroid data and the extra data.
 */
package com.b2f.patientsdiary.Widgets;

import com.b2f.patientsdiary.adapter.CalendarCellAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class PatientsCalendarFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(final int month, final int year) {
        return new CalendarCellAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }
}
