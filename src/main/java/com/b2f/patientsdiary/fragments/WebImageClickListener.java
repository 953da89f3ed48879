/*
 * Resolves the uro_web_url string resource and hands it to the system as an ACTION_VIEW intent
 * started from the fragment.
 */
package com.b2f.patientsdiary.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

/**
 * Handles clicks on the web image of UroFragment and opens its web page.
 */
class WebImageClickListener implements View.OnClickListener {

    final UroFragment fragment;

    WebImageClickListener(UroFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.uro_web_url);
        // Uri.parse does no validation, so the resource text is used exactly as stored.
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
    }
}
