/*
 * Receives the site index, 1 to 5, that SiteChoiceClick1 to SiteChoiceClick5 report.
 */
package com.b2f.patientsdiary.dialogs;

public interface ApSiteListener {
    void onSiteSelected(int siteId);
}
