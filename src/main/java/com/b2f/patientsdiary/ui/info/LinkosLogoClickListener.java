/*
 * Turns a click into an ACTION_VIEW intent for the URL held in the linkos_url string resource,
 * started from the fragment. Nothing else on the fragment is touched.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Handles clicks on linkosLogoTv in LinkosFragment and opens the Linkos web page.
 */
class LinkosLogoClickListener implements View.OnClickListener {

    final LinkosFragment fragment;

    LinkosLogoClickListener(LinkosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.linkos_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The fragment must be attached to an activity for startActivity to work.
        fragment.startActivity(browseIntent);
    }
}
