/*
 * Shows a form dialog for adding or editing a physician record. onCreateView reads the edit_mode
 * and physician_id arguments and binds the views. In edit mode it loads the stored record through
 * DiaryDao into physicianData and copies it into the fields with populateForm. The record travels
 * as a raw map of String values keyed by names such as firstName and spec, and collectFormData
 * rebuilds the same keys from the widgets, so the two methods must stay in step. onActivityResult
 * fills the name, phone, email and address fields from a picked contact, and the done and cancel
 * buttons go to listener classes that hold this fragment.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;

public class AddPhysicianDialog extends DialogFragment {

    private Spinner degreeSpinner;
    private Spinner specializationSpinner;
    private EditText nameEditText;
    private EditText surnameEditText;
    private EditText departmentEditText;
    private EditText streetEditText;
    private EditText cityEditText;
    private EditText zipEditText;
    private EditText countryEditText;
    private EditText phoneEditText;
    private EditText emailEditText;
    private EditText officeHoursEditText;
    private EditText websiteEditText;
    private EditText noteEditText;
    private Button listButton;
    private Button doneButton;
    private Button cancelButton;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    OnPhysicianDataChangedListener dataChangedListener;

    private DatabaseHelper database;
    DiaryDao physicianDao;
    boolean editMode;
    /**
     * Defaults to -1 when the arguments carry no physician_id; it is only used to load the record
     * in edit mode.
     */
    int physicianId;
    /**
     * Loaded only in edit mode. Its values are read as Strings, and title and spec hold spinner
     * positions as decimal text.
     */
    Map physicianData;

    /**
     * onActivityResult only acts on results carrying this request code; any other result is passed
     * straight to the superclass.
     */
    int contactPickRequestCode = 103;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A new helper and DAO are created each time the view is built.
        database = new DatabaseHelper(getActivity().getApplicationContext());
        physicianDao=new DiaryDao(getActivity(),database);

        // getArguments() must not be null, so the dialog has to be created with an arguments
        // bundle.
        editMode = getArguments().getBoolean("edit_mode", false);
        physicianId = getArguments().getInt("physician_id", -1);

        View view = inflater
                .inflate(R.layout.add_physician_dialog, container,
                        false);

        listButton = view.findViewById(R.id.list_btn);
        listButton.setOnClickListener(new ContactPickClickListener(AddPhysicianDialog.this));

        degreeSpinner = view.findViewById(R.id.degree_sp);
        specializationSpinner = view.findViewById(R.id.specialization_sp);

        nameEditText = view.findViewById(R.id.name_et);
        surnameEditText = view.findViewById(R.id.surname_et);
        departmentEditText = view.findViewById(R.id.department_et);
        streetEditText = view.findViewById(R.id.street_et);
        cityEditText = view.findViewById(R.id.city_et);
        zipEditText = view.findViewById(R.id.zip_et);
        countryEditText = view.findViewById(R.id.country_et);
        phoneEditText = view.findViewById(R.id.phone_et);
        emailEditText = view.findViewById(R.id.email_et);
        websiteEditText = view.findViewById(R.id.website_et);
        officeHoursEditText = view.findViewById(R.id.office_hours_et);
        noteEditText = view.findViewById(R.id.note_et);

        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // The spinner entries come from string-array resources, but the stored value is the
        // selected position, not the text. Reordering these arrays therefore changes the meaning
        // of records already saved.
        ArrayAdapter<CharSequence> degreeAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.degree_aray, android.R.layout.simple_spinner_item);
        degreeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        degreeSpinner.setAdapter(degreeAdapter);

        ArrayAdapter<CharSequence> specializationAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.medical_category_aray, android.R.layout.simple_spinner_item);
        specializationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        specializationSpinner.setAdapter(specializationAdapter);

        doneButton.setOnClickListener(new PhysicianDoneClickListener(AddPhysicianDialog.this));

        cancelButton.setOnClickListener(new CancelPhysicianClickListener(AddPhysicianDialog.this));

        // The saved record is applied only after both spinners have adapters, because populateForm
        // selects their entries by position.
        if (editMode) {
            getDialog().setTitle(R.string.edit_physician_dialog_title);
            physicianData=physicianDao.getDoctor(physicianId);
            populateForm();
        } else
            getDialog().setTitle(R.string.add_physician_dialog_title);

        // The window resizes when the keyboard opens so the lower fields stay reachable, and
        // touches outside the dialog no longer dismiss it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);

        // Each spinner gets its own SpinnerFocusListener bound to that spinner.
        degreeSpinner.setOnItemSelectedListener(new SpinnerFocusListener(degreeSpinner));
        specializationSpinner.setOnItemSelectedListener(new SpinnerFocusListener(specializationSpinner));

        return view;
    }

    /**
     * Returns true when either the first or the last name is non-empty. For example, firstName ""
     * and lastName "Smith" gives true. Both keys must hold non-null Strings, as maps from
     * collectFormData do.
     */
    boolean hasName(Map map) {
        String firstName = (String) map.get("firstName");
        String lastName = (String) map.get("lastName");
        return firstName.length() > 0 || lastName.length() > 0;
    }

    private void populateForm() {

        // A stored "3" selects the fourth entry. Integer.valueOf throws if the stored text is not
        // a number.
        degreeSpinner.setSelection(Integer.valueOf((String) physicianData.get("title")));
        specializationSpinner.setSelection(Integer.valueOf((String) physicianData.get("spec")));

        nameEditText.setText((CharSequence) physicianData.get("firstName"));
        surnameEditText.setText((CharSequence) physicianData.get("lastName"));
        departmentEditText.setText((CharSequence) physicianData.get("workplaceName"));
        streetEditText.setText((CharSequence) physicianData.get("street"));
        cityEditText.setText((CharSequence) physicianData.get("city"));
        zipEditText.setText((CharSequence) physicianData.get("postalCode"));
        // The country field is stored under the key state.
        countryEditText.setText((CharSequence) physicianData.get("state"));
        phoneEditText.setText((CharSequence) physicianData.get("phoneNumber"));
        emailEditText.setText((CharSequence) physicianData.get("email"));
        websiteEditText.setText((CharSequence) physicianData.get("web"));
        officeHoursEditText.setText((CharSequence) physicianData.get("workingHours"));
        noteEditText.setText((CharSequence) physicianData.get("note"));
    }

    /**
     * Builds a snapshot of the form as a new map using the same keys populateForm reads. For
     * example, a degree spinner on its third item puts "2" under title.
     */
    final Map collectFormData() {

        Map map = new HashMap();
        map.put("title", String.valueOf(degreeSpinner.getSelectedItemPosition()));
        map.put("spec", String.valueOf(specializationSpinner.getSelectedItemPosition()));
        map.put("firstName", nameEditText.getText().toString());
        map.put("lastName", surnameEditText.getText().toString());
        map.put("workplaceName", departmentEditText.getText().toString());
        map.put("street", streetEditText.getText().toString());
        map.put("city", cityEditText.getText().toString());
        map.put("postalCode", zipEditText.getText().toString());
        map.put("state", countryEditText.getText().toString());
        map.put("phoneNumber", phoneEditText.getText().toString());
        map.put("email", emailEditText.getText().toString());
        map.put("web", websiteEditText.getText().toString());
        map.put("workingHours", officeHoursEditText.getText().toString());
        map.put("note",  noteEditText.getText().toString());

        return map;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        try {
            // If the activity does not implement the interface, the cast fails and is rethrown
            // with a message naming the activity.
            dataChangedListener = (OnPhysicianDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnPhysicianDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dataChangedListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Fill the form from the contact that was picked
        if (resultCode == Activity.RESULT_OK && requestCode == contactPickRequestCode) {

            // Every value starts empty, so a contact without a given detail empties that field
            // instead of leaving the old text.
            String name = "", id = "", phoneNumber = "", email = "",
                    street = "", city = "", zip = "", country = "";

            Uri uri = intent.getData();
            // The picked contact URI is queried for all columns, and only its first row is read.
            Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
            ContentResolver cr = getActivity().getContentResolver();

            cursor.moveToFirst();

            int nameIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            name = cursor.getString(nameIndex).trim();

            int idIndex = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            // The contact _ID keys the email, phone and postal queries below, passed each time as
            // a bound selection argument.
            id = cursor.getString(idIndex);

            Cursor cursorEmail = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                    new String[]{id}, null);
            // Only the first matching email is used when the contact has several.
            if (cursorEmail.moveToNext()) {
                int emailIndex = cursorEmail.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                email = cursorEmail.getString(emailIndex);
            }
            cursorEmail.close();

            int hasPhoneIndex = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

            // HAS_PHONE_NUMBER is read as text and parsed, and the phone table is queried only
            // when it is above zero.
            if (Integer.parseInt(cursor.getString(hasPhoneIndex)) > 0) {

                String selectionArgument = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";

                Cursor cursorPhone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        selectionArgument,
                        new String[]{id},
                        null);

                if (cursorPhone.moveToNext()) {

                    int phoneIndex = cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    phoneNumber = cursorPhone.getString(phoneIndex);
                }

                cursorPhone.close();
            }

            Cursor cursorAddress = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
                    new String[]{id}, null);

            // Only the first postal address of the contact is used.
            if (cursorAddress.moveToNext()) {
                street = cursorAddress.getString(cursorAddress.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.STREET));
                city = cursorAddress.getString(cursorAddress.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.CITY));
                zip = cursorAddress.getString(cursorAddress.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
                country = cursorAddress.getString(cursorAddress.getColumnIndex
                        (ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));
            }

            // The detail cursors and the contact cursor are closed before the fields are written.
            cursorAddress.close();
            cursor.close();

            // A name with a space is split on runs of whitespace, with the first token going to
            // the first name and the second to the surname. The name was trimmed earlier, so "Anna
            // Maria Berg" gives Anna and Maria, and later tokens are dropped.
            if (name.contains(" ")){

                String[] nameParts = name.split("\\s+");
                nameEditText.setText(nameParts[0]);
                surnameEditText.setText(nameParts[1]);
            } else {

                // A one-word name goes into the first-name field, and the surname field keeps its
                // current text.
                nameEditText.setText(name);
            }
            phoneEditText.setText(phoneNumber);
            emailEditText.setText(email);
            streetEditText.setText(street);
            cityEditText.setText(city);
            zipEditText.setText(zip);
            countryEditText.setText(country);
        }

        // The superclass call runs for every result, including those this dialog ignores.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
