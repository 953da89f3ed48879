/*
 * Passes the string that the list's TitleTextAdapter returns from getText for the tapped position
 * to MomeFragment.showWebContent, which renders it as HTML. The cast works because MomeFragment
 * installs that adapter.
 */
package com.b2f.patientsdiary.ui.info;

import android.view.View;
import android.widget.AdapterView;

import com.b2f.patientsdiary.adapter.TitleTextAdapter;

class MomeClickListener implements AdapterView.OnItemClickListener {

    final MomeFragment fragment;
	
	MomeClickListener(MomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, final View view, int position, long id) {
		String text = ((TitleTextAdapter) parent.getAdapter()).getText(position);
		fragment.showWebContent(text);
    }
}
