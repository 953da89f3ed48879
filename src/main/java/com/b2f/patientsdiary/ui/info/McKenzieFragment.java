/*
 * Inflates a static screen and attaches a listener to each of four text views and one logo image.
 * Each of the four text-view listeners opens a URL from a string resource with ACTION_VIEW. When
 * the default locale's language is "cs", content_czech_tv is hidden.
 */
package com.b2f.patientsdiary.ui.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;

import java.util.Locale;

public class McKenzieFragment extends Fragment {
    private TextView krkTv;
    private TextView zadaTv;
    private TextView ramenoTv;
    private TextView kolenoTv;
    private ImageView mckenzieLogoIv;
    private TextView contentCzechTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_mckenzie, container, false);
        krkTv = v.findViewById(R.id.dotaznik_krk_tv);
        zadaTv = v.findViewById(R.id.dotaznik_zada_tv);
        ramenoTv = v.findViewById(R.id.dotaznik_rameno_tv);
        kolenoTv = v.findViewById(R.id.dotaznik_koleno_tv);
        mckenzieLogoIv = v.findViewById(R.id.mckenzie_logo_iv);
        contentCzechTv = v.findViewById(R.id.content_czech_tv);
        // The four dotaznik views map one-to-one onto the Krk, Zada, Rameno and Koleno listeners,
        // each holding this fragment to read its resources.
        krkTv.setOnClickListener(new McKenzieKrkClickListener(this));
        zadaTv.setOnClickListener(new McKenzieZadaClickListener(this));
        ramenoTv.setOnClickListener(new McKenzieRamenoClickListener(this));
        kolenoTv.setOnClickListener(new McKenzieKolenoClickListener(this));
        mckenzieLogoIv.setOnClickListener(new McKenzieLogoClickListener(this));
        Locale defLoc = Locale.getDefault();
        String lang = defLoc.getLanguage();
        if (lang.equals("cs")) {
        	// INVISIBLE hides the view but, unlike GONE in the sibling fragments, it still takes
        	// its space in the layout.
        	contentCzechTv.setVisibility(View.INVISIBLE);
        }
		return v;
	}
}
