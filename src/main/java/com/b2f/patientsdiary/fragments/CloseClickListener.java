/*
 * Dismisses the BmiPlotFragment passed at construction when its attached view, the close button,
 * is clicked.
 */
package com.b2f.patientsdiary.fragments;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

	final BmiPlotFragment fragment;
	
	CloseClickListener(BmiPlotFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}

}
