/*
 * Lets RS fragments tell their host activity which measure to show, with an optional sub-item.
 */
package com.b2f.patientsdiary.plot;

import com.b2f.patientsdiary.menu.MeasureType;

public interface OnRsRecordChangeListener {
    void onMeasureSelected(MeasureType type, Integer subitem);
}
