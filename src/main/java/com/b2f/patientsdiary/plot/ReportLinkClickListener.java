/*
 * Opens the report_side_effects_url string resource as an ACTION_VIEW intent started from the
 * report fragment, so a browser or other handler shows the form.
 */
package com.b2f.patientsdiary.plot;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Opens the online side-effect report form in the browser. The two email listeners next to it
 * draft emails instead.
 */
class ReportLinkClickListener implements View.OnClickListener {
	final ReportFragment fragment;

	ReportLinkClickListener(ReportFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		String url = fragment.getResources().getString(R.string.report_side_effects_url);
		Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Started through the fragment, which must be attached to an activity when the click
		// arrives.
		fragment.startActivity(browseIntent);
	}
}
