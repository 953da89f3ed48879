/*
 * Turns a click into an ACTION_VIEW intent for the nop_url string resource, started from the
 * fragment.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Handles clicks on nopTv in LinkosFragment and opens the NOP web page.
 */
class NopClickListener implements View.OnClickListener {

    final LinkosFragment fragment;

    NopClickListener(LinkosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.nop_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The fragment must be attached to an activity for startActivity to work.
        fragment.startActivity(browseIntent);
    }
}
