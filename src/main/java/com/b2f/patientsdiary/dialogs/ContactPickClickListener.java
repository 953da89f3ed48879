/*
 * Click handler of AddPhysicianDialog that launches the system contact picker (ACTION_PICK over
 * ContactsContract.Contacts.CONTENT_URI) through the fragment's startActivityForResult.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Opens the contact list; the picked contact comes back to the dialog's onActivityResult
 * under its contactPickRequestCode.
 */
class ContactPickClickListener implements View.OnClickListener {

    final AddPhysicianDialog dialog;

    ContactPickClickListener(AddPhysicianDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // The request code is read from the dialog, so the launch and the result handling share
        // one value.
        dialog.startActivityForResult(intent, dialog.contactPickRequestCode);
    }
}
