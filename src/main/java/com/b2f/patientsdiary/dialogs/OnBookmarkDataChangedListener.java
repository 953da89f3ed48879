package com.b2f.patientsdiary.dialogs;

/**
 * OnBookmarkDataChangedListener notifies the host activity
 * when a bookmark is added or edited.
 **/

public interface OnBookmarkDataChangedListener {
    /**
     * Called after a bookmark has been inserted or updated in the database.
     */
    void onBookmarkDataChanged();
}
