/*
 * Moves focus to a spinner whenever its selected position changes, by making it focusable in touch
 * mode just long enough to request focus.
 */
package com.b2f.patientsdiary.Widgets;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerFocusListener implements AdapterView.OnItemSelectedListener {

	private Spinner spinner;
	private int lastPosition;
	
	public SpinnerFocusListener(final Spinner spinner) {
		this.spinner = spinner;
		// Example: starting at 0, selecting 2 moves focus, and selecting 2 again does not.
		lastPosition = this.spinner.getSelectedItemPosition();
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final android.view.View view, final int pos, final long id) {
		if (lastPosition!=pos) {
	        spinner.setFocusableInTouchMode(true);
	        spinner.requestFocus();
	        spinner.setFocusableInTouchMode(false);
		}
		lastPosition = pos;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
