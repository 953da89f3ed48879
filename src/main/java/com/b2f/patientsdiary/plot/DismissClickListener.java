package com.b2f.patientsdiary.plot;

import android.view.View;

/**
 * The close button handler. ExportClickListener ends with the same dismiss() call after sending.
 */
class DismissClickListener implements View.OnClickListener {

    final RsPlotFragment plotFragment;

    DismissClickListener(RsPlotFragment plotFragment) {
        this.plotFragment = plotFragment;
    }

    @Override
    public void onClick(View v) {
        plotFragment.dismiss();
    }
}
