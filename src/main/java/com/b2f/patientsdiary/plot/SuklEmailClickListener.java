/*
 * Starts an email through CommunicationUtils.sendEmail to its own fixed recipient on click, with
 * the report_side_effects string as subject, an empty body and null as the last argument.
 */
package com.b2f.patientsdiary.plot;

import android.view.View;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.CommunicationUtils;

class SuklEmailClickListener implements View.OnClickListener {
	final ReportFragment fragment;

	SuklEmailClickListener(ReportFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View view) {
		String recipient = "farmakovigilance@sukl.cz";
		String subject = fragment.getResources().getString(R.string.report_side_effects);
		String body = "";
		CommunicationUtils.sendEmail(fragment.getActivity(), recipient, subject, body, null);
	}
}
