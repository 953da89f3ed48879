/*
 * Handles the Done button. It collects the form, checks that the name is set and the next dose is
 * not before the application day, then writes the reminder and the vaccination. Finally it
 * notifies the host and closes the dialog; on invalid input it shows a toast naming which part
 * failed instead.
 */
package com.b2f.patientsdiary.dialogs;

import android.view.View;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

class SaveVaccinationListener implements android.view.View.OnClickListener{

    final AddVaccinationDialog fragment;

    SaveVaccinationListener(AddVaccinationDialog dialog) {
        fragment = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.vaccinationData = fragment.collectFormData();
        boolean validDrugName = fragment.isValidInput(fragment.vaccinationData);
        // The application date has no time, so " 00:00" is added to compare it with the next-dose
        // date and time. A next dose later on the same day, or at midnight, passes; a next dose on
        // an earlier day fails.
        boolean validDateRange = DateTimeUtils.isIsoDateOnOrBefore((new StringBuilder()).append((String) fragment.vaccinationData.get("dateApplication")).append(" 00:00").toString(), (String) fragment.vaccinationData.get("dateNextApplication"));
        boolean remind = Boolean.valueOf((String) fragment.vaccinationData.get("remind")).booleanValue();
        if (validDrugName && validDateRange) {
            // In edit mode a reminder is always created or updated, whatever the switch shows, and
            // its active flag carries the switch state.
            if (fragment.editMode) {
                int reminderId = fragment.vaccinationRepository.getVaccinationReminderId(fragment.vaccinationId);
                if (reminderId == -1) {
                    reminderId = fragment.insertReminderFromForm();
                    // Only a newly inserted reminder id must be stored on the vaccination; an
                    // updated reminder keeps its link.
                    fragment.vaccinationData.put("reminder", String.valueOf(reminderId));
                } else {
                    fragment.updateReminder(reminderId);
                }
                fragment.vaccinationRepository.updateVaccination(fragment.vaccinationData, fragment.vaccinationId);
            } else {
                // When adding, a reminder is inserted only if the switch is on; otherwise "-1" is
                // stored as the reminder id.
                int id = remind ? fragment.insertReminderFromForm() : -1;
                fragment.vaccinationData.put("reminder", String.valueOf(id));
                fragment.vaccinationRepository.insertVaccination(fragment.vaccinationData, fragment.patientId);
            }
            // The host is notified before dismissing, while listener is still set.
            fragment.listener.onVaccinationDataChanged();
            fragment.dismiss();
        } else if (!validDrugName && !validDateRange)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.input_name_dates), Toast.LENGTH_LONG).show();
        else if (!validDrugName)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.input_name), Toast.LENGTH_LONG).show();
        else if (!validDateRange)
            Toast.makeText(fragment.getActivity(), fragment.getResources().getString(R.string.input_dates), Toast.LENGTH_LONG).show();
    }

}
