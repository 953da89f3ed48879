/*
 * Formats chart values in the default locale with at most one fraction digit, so in an English
 * locale 3.14f shows as "3.1" and 2.0f as "2".
 */
package com.b2f.patientsdiary.plot;

import java.text.DecimalFormat;
import java.text.NumberFormat;

class DecimalValueFormatter implements com.github.mikephil.charting.utils.ValueFormatter {

    final RsPlotFragment plotFragment;

    private NumberFormat numberFormat;

    DecimalValueFormatter(RsPlotFragment plotFragment) {
        this.plotFragment = plotFragment;
        numberFormat = DecimalFormat.getInstance(java.util.Locale.getDefault());
    }

    @Override
    public String getFormattedValue(float value) {
        numberFormat.setMaximumFractionDigits(1);
        return numberFormat.format(value);
    }
}
