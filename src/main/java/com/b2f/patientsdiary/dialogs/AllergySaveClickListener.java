/*
 * Validates and saves the allergy form. collectData fills allergyData, then the name and the
 * dateBegin/dateEnd pair are checked. Only when both pass is diaryDao written, the host notified
 * and the dialog dismissed. Each failure combination picks its own toast, and the dialog stays
 * open.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

/**
 * Saves the allergy only when the name is valid and the ISO begin date falls on or before the end
 * date.
 */
class AllergySaveClickListener implements View.OnClickListener {

    final AllergyDialogFragment dialog;

    AllergySaveClickListener(AllergyDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
	public void onClick(View v) {
        dialog.allergyData = dialog.collectData();
        boolean nameIsOk = dialog.isNameValid(dialog.allergyData);
        // Both dates are read from the collected map and cast to String; any other stored type
        // would throw ClassCastException here.
        String dateIndicated = (String) dialog.allergyData.get("dateBegin");
        String dateSubsided = (String) dialog.allergyData.get("dateEnd");
        boolean datesAreOk = DateTimeUtils.isIsoDateOnOrBefore(dateIndicated, dateSubsided);
        // Both checks must pass before anything is written or the listener is notified.
        if (nameIsOk && datesAreOk){
            if (dialog.editMode)
                dialog.diaryDao.updateAllergy(dialog.allergyData, dialog.allergyId);

            else
                dialog.diaryDao.insertAllergy(dialog.allergyData, dialog.patientId);
            dialog.listener.onAllergyDataChanged();
            dialog.dismiss();
        }
        else if(!nameIsOk && !datesAreOk){
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_name_dates), Toast.LENGTH_LONG).show();
        } else if (!nameIsOk){
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_name), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(dialog.getActivity(), dialog.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
        }
	}
}
