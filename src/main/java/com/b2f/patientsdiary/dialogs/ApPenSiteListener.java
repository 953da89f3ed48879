/*
 * Receives the pen site a dialog reports: 0 right thigh, 1 left thigh.
 */
package com.b2f.patientsdiary.dialogs;

public interface ApPenSiteListener {
    void onPenSiteSelected(int siteId);
}
