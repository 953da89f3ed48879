/*
 * Opens the URL held in the string resource mckenzie_dotaznik_koleno_url with ACTION_VIEW when
 * McKenzieFragment's dotaznik_koleno_tv is tapped, using the fragment to resolve resources and
 * start the activity.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

class McKenzieKolenoClickListener implements View.OnClickListener {

    final McKenzieFragment fragment;
	
	McKenzieKolenoClickListener(McKenzieFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.mckenzie_dotaznik_koleno_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
	}
}
