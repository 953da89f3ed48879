/*
 * Opens a new RsPlotFragment dialog when a chart entry is picked. The dialog gets the patient, the
 * date strings and the chart type this listener was built with. The picked entry's x index becomes
 * the new plot type unchanged, so the entry at index 3 asks for plot type 3.
 */
package com.b2f.patientsdiary.plot;

import android.os.Bundle;
import android.util.Log;

class BarSelectListener implements com.github.mikephil.charting.listener.OnChartValueSelectedListener {

    final RsPlotFragment fragment;
    final String dateFrom;
    final String dateTo;
    /**
     * Sent under the "type" key; the plot type itself comes from the selection, not from this
     * field.
     */
    final int chartType;

    BarSelectListener(RsPlotFragment fragment, String dateFrom, String dateTo, int chartType) {
        this.fragment = fragment;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.chartType = chartType;
    }

    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry e, int dataSetIndex, com.github.mikephil.charting.utils.Highlight h) {

        Log.v("TT", "Selected bar with index: " + e.getXIndex());

        android.support.v4.app.FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        // Read when the entry is picked, not when the listener is built, so the source fragment's
        // current patient id is used.
        args.putInt("patient_id", fragment.patientId);
        args.putInt("plot_type", e.getXIndex());
        args.putString("date_from", dateFrom);
        args.putString("date_to", dateTo);
        args.putInt("type", chartType);

        RsPlotFragment instance = new RsPlotFragment();
        instance.setArguments(args);
        instance.show(fragmentManager, "RSPlotFragment");
    }

    @Override
    public void onNothingSelected() {

    }
}
