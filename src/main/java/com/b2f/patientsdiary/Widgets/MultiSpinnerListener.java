/*
 * Notified with the selections array each time the spinner refreshes its text.
 */
package com.b2f.patientsdiary.Widgets;

public interface MultiSpinnerListener {
	void onSelectionChanged(final boolean[] selections);
}
