package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements logic for displaying the Dialog window for
 * Adding completely new Drug
 * or editing previously entered one
 *
 *
 */

public class AddDrugDialog extends android.support.v4.app.DialogFragment implements DatePickerListener {
    private Button doneButton;
    private Button cancelButton;
    private TextView moreInfoView;
    EditText drugNameField;
    private EditText manufacturerField;
    private EditText strengthField;
    private EditText packingCountField;
    private EditText dosageField;
    private EditText surchargeField;
    private EditText drugNoteField;

    EditText startDateField;
    EditText endDateField;

    /**
     * Id of the date field last clicked. DrugStartDateClickListener and DrugEndDateClickListener set it
     * before opening the picker, and setDate uses it to choose the field to fill; a date is
     * dropped if it matches neither.
     */
    int pickedFieldId;

    private Spinner categorySpinner;
    private Spinner physicianSpinner;

    //database access
    private DatabaseHelper database;
    DiaryDao drugRepository;

    //mode of behaviour: adding completely new drug, or editing existing one?
    boolean editMode;
    int patientId;
    //id of edited drug
    int drugId;
    Map drugData;

    //context this dialog appear in
    OnDrugDataChangedListener drugListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //get saved (or loaded) instance of database at Dialog window creation
        database = new DatabaseHelper(getActivity().getApplicationContext()); 
        drugRepository = new DiaryDao(getActivity(), database);
        //check mode of behavior and id of patient for editing
        editMode = getArguments().getBoolean("edit_mode", false);
        // A missing patient_id or drug_id becomes -1 and is passed to the repository unchanged.
        patientId = getArguments().getInt("patient_id", -1);
        drugId = getArguments().getInt("drug_id", -1);
        View view = inflater.inflate(R.layout.add_drug_dialog, container, false);

        //get reference to GUI edit objects
        categorySpinner = view.findViewById(R.id.drug_category_sp);
        physicianSpinner = view.findViewById(R.id.drug_physician_sp);
        moreInfoView = view.findViewById(R.id.drug_more_info_tv);
        drugNameField = view.findViewById(R.id.drug_name_et);
        manufacturerField = view.findViewById(R.id.drug_producer_et);
        strengthField = view.findViewById(R.id.drug_strength_et);
        packingCountField = view.findViewById(R.id.drug_pieces_et);
        dosageField = view.findViewById(R.id.drug_dosage);
        surchargeField = view.findViewById(R.id.balance_et);
        startDateField = view.findViewById(R.id.taking_from_et);
        endDateField = view.findViewById(R.id.taking_end_et);
        drugNoteField = view.findViewById(R.id.drug_note_et);

        //set reference to the buttons
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        //fill the spinner with category names
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.medical_category_aray, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(adapter);
        //populate the physician names spinner with the data from the database
        List names = drugRepository.listDoctorNames();
        // With no physicians the spinner gets no adapter, so getSelectedItem() returns null and
        // collectDrugData stores doctors as "-1".
        if (!names.isEmpty()) {
            ArrayAdapter<String> nameAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, names);
            nameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            physicianSpinner.setAdapter(nameAdapter);
        } else {
            //if no doctor names in the database, add click listener that shows information about add physician
            physicianSpinner.setOnTouchListener(new DrugPhysicianTouchListener(this));
        }

        //set listeners for the button click events
        doneButton.setOnClickListener(new DrugSaveListener(this));
        cancelButton.setOnClickListener(new DrugCancelListener(this));
        startDateField.setOnClickListener(new DrugStartDateClickListener(this));
        endDateField.setOnClickListener(new DrugEndDateClickListener(this));

        //set current date as default for the start and end date fields
        startDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        endDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));

        //some info about the drug
        moreInfoView.setOnClickListener(new DrugInfoClickListener(this));
        //if the dialog is in the edit mode, rather setup the data from existing record
        if (editMode) {
            //set window title
            getDialog().setTitle(R.string.edit_drug_dialog_title);
            //load previously saved drug data into collection
            drugData = drugRepository.getDrug(drugId, patientId);
            //put the data into the text edit fields of the dialog
            populateFields();
        } else {
            //set window title
            getDialog().setTitle(R.string.add_drug_dialog_title);
        }

        //make dialog window move up, so the keyboard dont hide it
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //Dialog will not cancle on touch outside it
        getDialog().setCanceledOnTouchOutside(false);

        categorySpinner.setOnItemSelectedListener(new SpinnerFocusListener(categorySpinner));
        physicianSpinner.setOnItemSelectedListener(new SpinnerFocusListener(physicianSpinner));
        return view;
    }


    /**
     * Check if the new drug name is OK, non-empty
     * @param drugData key / value collection of drug data entered by the user
     * @return true, if the name is non-empty, false otherwise
     */
    boolean isNameValid(Map drugData) {
        //if drug name not-empty, all is OK
        return ((String)drugData.get("name")).length() > 0;
    }


    /**
     * Fill data into input fields in the Edit Drug View
     */
    private void populateFields() {
        //fill all the fields with the data about edited drug from the database

        //select the ctaegory name in the spinner
        categorySpinner.setSelection(Integer.valueOf((String) drugData.get("category")));

        //select correct physician name in the the spinner
        //if the doctor name is not mared as default (-1), find the name through the id
        int doctorId = Integer.valueOf((String) drugData.get("doctors"));
        // -1 is the no-physician value collectDrugData stores, and no lookup is made for it.
        if (doctorId != -1)
            physicianSpinner.setSelection(drugRepository.findDoctorPosition(doctorId));

        drugNameField.setText((CharSequence) drugData.get("name"));
        manufacturerField.setText((CharSequence) drugData.get("manufacturer"));
        strengthField.setText((CharSequence) drugData.get("strength"));
        packingCountField.setText((CharSequence) drugData.get("packingCount"));
        dosageField.setText((CharSequence) drugData.get("dosage"));
        surchargeField.setText((CharSequence) drugData.get("surcharge"));
        //if no date is stored, use current date, otherwise use value from the DB
        String startDate = (String) drugData.get("usageBegin");
        // Dates are stored in ISO form and shown in the display format. The key must be present,
        // and an empty stored date is shown as today.
        if (startDate.isEmpty())
            startDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        else
            startDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(startDate)));
        String endDate = (String) drugData.get("usageEnd");
        if (endDate.isEmpty())
            endDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        else
            endDateField.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(endDate)));

        drugNoteField.setText((CharSequence) drugData.get("note"));
    }

    /**
     * Collect new drug data into key / value collection
     * @return Map of the user-entered Drug data
     */
    final Map collectDrugData() {

        //create new empty collection
        Map drugData = new HashMap();

        //add all user-entered data into the collection
        drugData.put("category", String.valueOf(categorySpinner.getSelectedItemPosition()));

        // null occurs when the spinner has no adapter, that is when no physicians exist.
        if (physicianSpinner.getSelectedItem() == null) {
            //if the name was not selected, set default -1
            drugData.put("doctors", "-1");
        } else {
            //if physician name selected, find correct id
            String fullname = physicianSpinner.getSelectedItem().toString();
            // The doctor is saved by id, looked up from the displayed full name.
            drugData.put("doctors", String.valueOf(drugRepository.findDoctorIdByName(fullname)));
        }


        drugData.put("name", drugNameField.getText().toString());
        drugData.put("manufacturer", manufacturerField.getText().toString());
        drugData.put("strength", strengthField.getText().toString());
        drugData.put("packingCount", packingCountField.getText().toString());
        drugData.put("dosage", dosageField.getText().toString());
        drugData.put("surcharge", surchargeField.getText().toString());
        String startDate = startDateField.getText().toString();
        // The displayed date is converted back to ISO form, the form DrugSaveListener compares and
        // populateFields parses.
        drugData.put("usageBegin", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(startDate)));
        String endDate = endDateField.getText().toString();
        drugData.put("usageEnd", DateTimeUtils.formatIsoDate((DateTimeUtils.parseDate(endDate))));
        drugData.put("note", drugNoteField.getText().toString());

        return drugData;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        //attach the fragment to the context (activity) it appear in
        try {
            // The host activity must implement OnDrugDataChangedListener, or attaching fails with
            // a message naming it.
            drugListener = (OnDrugDataChangedListener)context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnDrugDataChangedListener");
        }
    }

    /**
     * Release the listener reference
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the dialog from holding the activity after it detaches.
        drugListener = null;
    }

    /**
     * Show the date picker dialog
     * @param date current date in the field as string
     */
    void showDatePicker(String date) {
        android.support.v4.app.DialogFragment newFragment = new DatePickerFragment();
        // Sets this dialog, which implements DatePickerListener, as the picker's target fragment.
        newFragment.setTargetFragment(this, 0);

        //If date already set, create new calendar object, initialize it with the date and pass it to the picker dialog
        if (!date.isEmpty()) {

            //create calendar object for correct phase of the date
            Calendar calendar =  DateTimeUtils.toCalendarDate(date);

            //initialize new bundle object to pass the date
            Bundle args = new Bundle();

            //add all relevant fields into the bundle
            args.putInt("year", calendar.get((Calendar.YEAR)));
            // for some reason, the date picker uses months from 0 to 11
            args.putInt("month", calendar.get(Calendar.MONTH));
            // Calendar.MONTH is already 0-based, so March gives 2 and is passed unchanged.
            // Calendar.DATE is the day of month.
            args.putInt("day", calendar.get(Calendar.DATE));

            newFragment.setArguments(args);
        }

        //show the date picker dialog now
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Set the date picked by the date picher into the correct (start, end) field
     * @param year picked year
     * @param month picked month
     * @param day picked day of month
     */
    @Override
    public void setDate(int year, int month, int day) {
        //create date from the parameters
        Date date = DateTimeUtils.createDate(year, month, day);

        //set the date to the correct field
        if (pickedFieldId == startDateField.getId())
            startDateField.setText(DateTimeUtils.formatDate(date));
        else if (pickedFieldId == endDateField.getId())
            endDateField.setText(DateTimeUtils.formatDate(date));
    }
}
