/*
 * Turns a click into an ACTION_VIEW intent for the mckenzie_url string resource, started from the
 * fragment. Nothing else on the fragment is changed.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Handles clicks on the McKenzie logo and opens the McKenzie web page.
 */
class McKenzieLogoClickListener implements View.OnClickListener {

    final McKenzieFragment fragment;

    McKenzieLogoClickListener(McKenzieFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.mckenzie_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The fragment must be attached to an activity for startActivity to work.
        fragment.startActivity(browseIntent);
    }
}
