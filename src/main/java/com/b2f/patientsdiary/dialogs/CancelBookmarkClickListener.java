/*
 * Cancels the bookmark dialog when its cancel button is clicked, without saving anything.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;

/**
 * The listener for cancelling the bookmark form
 */
class CancelBookmarkClickListener implements View.OnClickListener {

    final BookmarkDialogFragment dialog;

    CancelBookmarkClickListener(BookmarkDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike saving, this makes no DAO call and does not notify the host listener.
        dialog.getDialog().cancel();
    }
}
