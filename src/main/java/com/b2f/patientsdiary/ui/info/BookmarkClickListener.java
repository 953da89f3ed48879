/*
 * Forwards a tap on a bookmark row to the owning BookmarksFragment, which opens the edit dialog
 * for the bookmark at that list position.
 */
package com.b2f.patientsdiary.ui.info;

import android.view.View;
import android.widget.AdapterView;

class BookmarkClickListener implements AdapterView.OnItemClickListener {

    final BookmarksFragment fragment;
	
	BookmarkClickListener(BookmarksFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent,
            final View view, int position, long id) {
    	fragment.editBookmark(position);
    }
}
