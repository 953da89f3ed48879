/*
 * Shows the side-effect report screen and wires its three text views to click handlers: one for
 * the report link and two that each start an email through CommunicationUtils.sendEmail. Each
 * handler holds this fragment, so it reads resources and the activity at click time rather than
 * when it is created.
 */
package com.b2f.patientsdiary.plot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

public class ReportFragment extends RsFragment {

	private TextView reportLinkView;
	private TextView suklEmailView;
	private TextView manufacturerEmailView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rsreport, container, false);

		reportLinkView = v.findViewById(R.id.report_link_tv);
		suklEmailView = v.findViewById(R.id.email_sukl_tv);
		manufacturerEmailView = v.findViewById(R.id.email_biogen_tv);

		reportLinkView.setOnClickListener(new ReportLinkClickListener(this));
		suklEmailView.setOnClickListener(new SuklEmailClickListener(this));
		manufacturerEmailView.setOnClickListener(new ManufacturerEmailClickListener(this));

		return v;
	}
}
