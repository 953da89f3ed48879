/*
 * Inflates a static information screen. When the default locale's language is "cs" (for example
 * cs_CZ), it removes content_czech_tv from the layout with GONE so the view takes no space;
 * otherwise the view keeps the state the layout gives it.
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

public class VaccinfoFragment extends Fragment {
    private TextView contentCzechTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_vaccinfo, container, false);
        contentCzechTv = v.findViewById(R.id.content_czech_tv);
        Locale defLoc = Locale.getDefault();
        String lang = defLoc.getLanguage();
        if (lang.equals("cs")) {
        	contentCzechTv.setVisibility(View.GONE);
        }
		return v;
	}
}
