/*
 * Turns a tap on a row of MedlinkFragment's list into a browsing intent. The row position goes to
 * the fragment's DAO, and the URL string from getMedLinkUrl is parsed and opened with ACTION_VIEW.
 */
package com.b2f.patientsdiary.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class MedlinkClickListener implements AdapterView.OnItemClickListener {

    final MedlinkFragment fragment;
	
	MedlinkClickListener(MedlinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent,
            final View view, int position, long id) {
        String url = fragment.repository.getMedLinkUrl(position);
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        fragment.startActivity(browseIntent);
    }
}
