package com.b2f.patientsdiary.menu;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

// Handler for callback to the search in all view from within the parent fragment
class SearchViewListener implements MenuItemCompat.OnActionExpandListener {
    final MyDataFragment fragment;

    SearchViewListener(MyDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Both expanding and collapsing reset the query to null, so a search starts and ends
        // unfiltered.
        fragment.setSearchQuery(null);
        // return true to expand action view
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.setSearchQuery(null);
        // return true to collapse action view
        return true;
    }
}
