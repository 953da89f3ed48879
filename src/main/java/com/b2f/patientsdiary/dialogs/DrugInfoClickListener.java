/*
 * Opens the in-app browser activity on a drug search page for the text currently in the dialog's
 * drug name field, so the user can look the drug up.
 */
package com.b2f.patientsdiary.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.b2f.patientsdiary.Utils.BrowserActivity;

class DrugInfoClickListener implements View.OnClickListener {
    final AddDrugDialog owner;

    DrugInfoClickListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        //get drug name as string, if exist
        String drugName = (owner.drugNameField.getText() == null) ? "" : owner.drugNameField.getText().toString();

        Intent intent = new Intent(owner.getActivity(), BrowserActivity.class);
        //show it in the browser
        intent.putExtra("URL", "https://mediately.co/cz/drugs?q="+ Uri.encode(drugName) +"&utm_source=denikpacienti&utm_medium=app&utm_campaign=partners");
        owner.startActivity(intent);

    }
}
