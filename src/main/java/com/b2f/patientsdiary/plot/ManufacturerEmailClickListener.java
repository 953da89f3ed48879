/*
 * Starts an email through CommunicationUtils.sendEmail to one fixed recipient when its view is
 * clicked, with the report_side_effects string as subject, an empty body and null as the last
 * argument.
 */
package com.b2f.patientsdiary.plot;

import android.view.View;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;

class ManufacturerEmailClickListener implements View.OnClickListener {
	final ReportFragment fragment;

	ManufacturerEmailClickListener(ReportFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		String recipient = "pv-reports@manufacturer.example";
		String subject = fragment.getResources().getString(R.string.report_side_effects);
		String body = "";

		CommunicationUtils.sendEmail(fragment.getActivity(), recipient, subject, body, null);
	}
}
