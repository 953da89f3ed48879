/*
 * Turns a bookmarks-button click into highlight(MainMenuItem.Bookmarks) on the info submenu
 * fragment, which swaps icons and notifies the host.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

class BookmarksClickListener implements View.OnClickListener {

    final InfoSubmenuFragment fragment;

    BookmarksClickListener(InfoSubmenuFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.highlight(MainMenuItem.Bookmarks);
    }
}
