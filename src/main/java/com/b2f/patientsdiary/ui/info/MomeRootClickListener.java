/*
 * Forwards any click on the fragment's root view to MomeFragment.showList, which holds all the
 * logic. The listener keeps no state of its own.
 */
package com.b2f.patientsdiary.ui.info;

import android.view.View;

/**
 * Handles clicks on the root view of MomeFragment: leaves the start image for the list.
 */
class MomeRootClickListener implements View.OnClickListener {

    final MomeFragment fragment;

    MomeRootClickListener(MomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showList();
    }
}
