package com.b2f.patientsdiary.Widgets;

import com.b2f.patientsdiary.adapter.CalendarCellAdapter;
import com.roomorama.caldroid.a_2;
import com.roomorama.caldroid.g;

public class PatientsCalendarFragment extends a_2 {

    /**
     * Builds a CalendarCellAdapter for each month and year the calendar asks for.
     */
    @Override
    public g a(final int month, final int year) {
        final CalendarCellAdapter adapter = new CalendarCellAdapter(m(), month, year, W(), aE);
        return adapter;
    }
}
