/*
 * Saves the bookmark form: a non-empty name is required, then the record is updated by bookmarkId
 * or inserted for patientId, the host is notified and the dialog closes.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;

/**
 * The listener for saving the bookmark
 */
class SaveBookmarkClickListener implements View.OnClickListener {

    final BookmarkDialogFragment dialog;

    SaveBookmarkClickListener(BookmarkDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This replaces any map that was loaded from the database in edit mode.
        dialog.values = dialog.collectValues();
        if (dialog.isValid(dialog.values)) {
            if (dialog.editMode) {
                dialog.dao.updateUserLink(dialog.values, dialog.bookmarkId);

            } else {
                dialog.dao.insertUserLink(dialog.values, dialog.patientId);
            }

            // notify the host activity
            dialog.listener.onBookmarkDataChanged();

            // dismiss the dialog
            dialog.dismiss();
        } else {
            // With an empty name the dialog stays open, so the user can fix the input.
            Toast.makeText(dialog.getActivity(),
                    dialog.getResources().getString(R.string.input_name),
                    Toast.LENGTH_LONG).show();
        }
    }
}
