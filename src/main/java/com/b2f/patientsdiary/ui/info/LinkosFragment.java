/*
 * Inflates a static screen and wires three of its text views to click listeners; the
 * content_czech_tv view is hidden when the device's default language is "cs".
 */
package com.b2f.patientsdiary.ui.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

import java.util.Locale;

public class LinkosFragment extends Fragment {
    private TextView nopTv;
    private TextView nopFbTv;
    private TextView linkosLogoTv;
    private TextView contentCzechTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_linkos, container, false);
        nopTv = v.findViewById(R.id.nop_tv);
        nopFbTv = v.findViewById(R.id.nop_fb_tv);
        linkosLogoTv = v.findViewById(R.id.linkos_logo_tv);
        contentCzechTv = v.findViewById(R.id.content_czech_tv);
        // Each listener keeps a reference to this fragment so it can read resources and start
        // activities from it.
        nopTv.setOnClickListener(new NopClickListener(this));
        nopFbTv.setOnClickListener(new LinkosFbClickListener(this));
        linkosLogoTv.setOnClickListener(new LinkosLogoClickListener(this));
        Locale defLoc = Locale.getDefault();
        String lang = defLoc.getLanguage();
        // getLanguage returns the language code alone, so any Czech locale such as cs_CZ matches;
        // GONE also frees the view's layout space.
        if (lang.equals("cs")) {
        	contentCzechTv.setVisibility(View.GONE);
        }
		return v;
	}
}
