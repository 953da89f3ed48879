package com.b2f.patientsdiary.plot;

import android.os.Bundle;
import android.util.Log;

/**
 * Like OffsetBarSelectListener, but passes the bar index through unchanged, so bar 2 opens plot
 * type 2.
 */
class BarSelectListener implements com.github.mikephil.charting.f.c {

    final RsPlotFragment fragment;
    final String dateFrom;
    final String dateTo;
    final int chartType;

    BarSelectListener(RsPlotFragment fragment, String dateFrom, String dateTo, int chartType) {
        this.fragment = fragment;
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
        this.chartType = chartType;
    }

    @Override
    public void a(com.github.mikephil.charting.d.h e, int dataSetIndex, com.github.mikephil.charting.h.c h) {

        Log.v("TT", "Selected bar with index: " + e.b());

        android.support.v4.app.s fragmentManager = fragment.m().f();

        Bundle args = new Bundle();
        args.putInt("patient_id", fragment.patientId);
        args.putInt("plot_type", e.b());
        args.putString("date_from", dateFrom);
        args.putString("date_to", dateTo);
        args.putInt("type", chartType);

        // Every tap opens another dialog under the same tag.
        RsPlotFragment instance = new RsPlotFragment();
        instance.g(args);
        instance.a(fragmentManager, "RSPlotFragment");
    }

    /**
     * Clearing the selection does nothing.
     */
    @Override
    public void a() {

    }
}
