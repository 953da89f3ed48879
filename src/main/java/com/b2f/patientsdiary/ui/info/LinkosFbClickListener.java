/*
 * Opens the URL in the string resource linkos_fb_url with ACTION_VIEW when LinkosFragment's
 * nop_fb_tv is tapped, using the fragment to resolve resources and start the activity.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.R;

class LinkosFbClickListener implements View.OnClickListener {

    final LinkosFragment fragment;
	
	LinkosFbClickListener(LinkosFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public void onClick(View v) {
        String url = fragment.getResources().getString(R.string.linkos_fb_url);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
	}
}
