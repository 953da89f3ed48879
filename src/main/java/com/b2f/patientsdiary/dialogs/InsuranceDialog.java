/*
 * Shows a dialog for adding or editing a health insurance record with code, name, address, contact
 * and note fields. onCreateView reads the edit flag and insurance id from the arguments, wires the
 * done and cancel buttons, and in edit mode loads the stored record into the fields. On done,
 * SaveInsuranceListener collects the fields, checks them with isValid, stores them through
 * dataAccess and notifies the host activity, which onAttach requires to implement
 * OnInsuranceDataChangedListener.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;

public class InsuranceDialog extends android.support.v4.app.DialogFragment {

    private EditText codeField;
    private EditText nameField;
    private EditText streetField;
    private EditText cityField;
    private EditText zipField;
    private EditText countryField;
    private EditText phoneField;
    private EditText emailField;
    private EditText websiteField;
    private EditText noteField;
    private Button doneButton;
    private Button cancelButton;

    /**
     * Shared with SaveInsuranceListener, which replaces it with the collected values before
     * validating them.
     */
    Map values;
    OnInsuranceDataChangedListener insuranceListener;
    private DatabaseHelper dbHelper;
    DiaryDao dataAccess;
    boolean editMode;
    /**
     * Is -1 when the arguments carry no id; it is read only for updates.
     */
    int insuranceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataAccess = new DiaryDao(getActivity(), dbHelper);

        // The caller must set an arguments bundle, since args is read here without a null check.
        Bundle args = getArguments();
        editMode = args.getBoolean("edit_mode", false);
        insuranceId = args.getInt("insurance_id", -1);

        View rootView = inflater.inflate(R.layout.add_insurance_dialog, container, false);
        codeField = rootView.findViewById(R.id.insurance_code_et);
        nameField = rootView.findViewById(R.id.insurance_name_et);
        streetField = rootView.findViewById(R.id.street_et);
        cityField = rootView.findViewById(R.id.city_et);
        zipField = rootView.findViewById(R.id.zip_et);
        countryField = rootView.findViewById(R.id.country_et);
        phoneField = rootView.findViewById(R.id.phone_et);
        emailField = rootView.findViewById(R.id.email_et);
        websiteField = rootView.findViewById(R.id.website_et);
        noteField = rootView.findViewById(R.id.note_et);
        doneButton = rootView.findViewById(R.id.done_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        doneButton.setOnClickListener(new SaveInsuranceListener(this));
        cancelButton.setOnClickListener(new CancelInsuranceListener(this));

        if (editMode) {
            getDialog().setTitle(R.string.edit_insurance_dialog_title);
            // The loaded map must use the keys collectValues writes, because populateFields casts
            // each value to CharSequence.
            values = dataAccess.getInsurance(insuranceId);
            populateFields();
        } else {
            getDialog().setTitle(R.string.add_insurance_dialog_title);
        }

        // Resizing keeps the fields visible above the keyboard, and blocking outside touches stops
        // a stray tap from discarding the input.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Accepts the map only when code and name each have at least one character, so code "A1" with
     * an empty name fails; whitespace counts, so a single-space name passes.
     */
    boolean isValid(Map values) {
        String name = (String) values.get("name");
        String code = (String) values.get("code");
        return code.length() > 0 && name.length() > 0;
    }

    private void populateFields() {
        codeField.setText((CharSequence) values.get("code"));
        nameField.setText((CharSequence) values.get("name"));
        streetField.setText((CharSequence) values.get("street"));
        cityField.setText((CharSequence) values.get("city"));
        // The zip field maps to key postalCode and the country field to key state; collectValues
        // uses the same pairing, so both places must change together.
        zipField.setText((CharSequence) values.get("postalCode"));
        countryField.setText((CharSequence) values.get("state"));
        phoneField.setText((CharSequence) values.get("phoneNumber"));
        emailField.setText((CharSequence) values.get("email"));
        websiteField.setText((CharSequence) values.get("web"));
        noteField.setText((CharSequence) values.get("note"));
    }

    /**
     * Returns a new map with the text of every field; an empty field gives an empty string.
     */
    final Map collectValues() {
        Map values = new HashMap();
        values.put("code", codeField.getText().toString());
        values.put("name", nameField.getText().toString());
        values.put("street", streetField.getText().toString());
        values.put("city", cityField.getText().toString());
        values.put("postalCode", zipField.getText().toString());
        values.put("state", countryField.getText().toString());
        values.put("phoneNumber", phoneField.getText().toString());
        values.put("email", emailField.getText().toString());
        values.put("web", websiteField.getText().toString());
        values.put("note", noteField.getText().toString());
        return values;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host cannot take the callback, since SaveInsuranceListener
        // calls it after each valid save.
        try {
            insuranceListener = (OnInsuranceDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnInsuranceDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the dialog from holding on to the detached activity.
        insuranceListener = null;
    }
}
