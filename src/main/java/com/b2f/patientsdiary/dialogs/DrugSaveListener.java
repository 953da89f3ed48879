package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

/**
 * Save button click listener for the Add Drug Dialog
 *
 *
 */

class DrugSaveListener implements View.OnClickListener {
    final AddDrugDialog owner;

    DrugSaveListener(AddDrugDialog owner) {
        this.owner = owner;
    }

    /**
     * drugData is replaced on every click, even when validation then fails. On invalid input
     * nothing is written and only a toast explains why.
     */
    @Override
    public void onClick(View view) {
        //collect the drug params from the fields
        owner.drugData = owner.collectDrugData();

        //Check if the drug name was filled in and start date is not after the end date
        boolean nameValid = owner.isNameValid(owner.drugData);
        // Both checks run before branching, so a bad name and bad dates are reported together.
        // Dates compare in ISO form, and equal start and end dates pass.
        boolean datesValid = DateTimeUtils.isIsoDateOnOrBefore(
                (String)owner.drugData.get("usageBegin"),
                (String)owner.drugData.get("usageEnd"));

        //if all is OK, close the dialog, otherwise show info to the user
        if (nameValid && datesValid) {
            //if the dialog is in the edit mode, rather update the existing record
            if (owner.editMode)
                owner.drugRepository.updateDrug(owner.drugData, owner.drugId);
            else //otherwise add new record to the database
                owner.drugRepository.insertDrug(owner.drugData, owner.patientId);

            //notify the context the dialog is displayed over (and fragment is attached to)
            owner.drugListener.notifyDrugDataChanged();

            //close the dialog
            owner.dismiss();
        } else {
            //if some error exists - empty name and / or invalid start / end dates, show what data are invalid to user
            if ((!nameValid) && (!datesValid)) {
                // Both invalid gets one combined message instead of two toasts.
                Toast info = Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.input_name_dates), Toast.LENGTH_LONG);
                info.show();
            } else if (!nameValid) {
                Toast info = Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.input_name), Toast.LENGTH_LONG);
                info.show();
            } else if (!datesValid) {
                Toast info = Toast.makeText(owner.getActivity(), owner.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG);
                info.show();
            }
        }

    }
}
