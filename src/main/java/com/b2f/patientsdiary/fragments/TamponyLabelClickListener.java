/*
 * Reads a URL from string resources and starts an ACTION_VIEW intent for it from the fragment, so
 * Android picks the app that opens it.
 */
package com.b2f.patientsdiary.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Handles clicks on the tampon label of MenstruationFragment and opens its web page.
 */
class TamponyLabelClickListener implements View.OnClickListener {

    final MenstruationFragment fragment;

    TamponyLabelClickListener(MenstruationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The link comes from string resources, so it can differ per locale without changes here.
        String url = fragment.getResources().getString(R.string.tampony_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
    }
}
