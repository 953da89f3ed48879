package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Form for adding or editing a patient's weight, height, temperature, body composition, date and
 * note. The arguments bundle supplies "edit_mode", "patient_id" and "bmi_id", and missing ids fall
 * back to -1. The host activity must implement OnBmiDataChangedListener.
 */
public class BmiDialogFragment extends DialogFragment implements DatePickerListener {

    OnBmiDataChangedListener bmiListener;

    DiaryDao dao;
    private DatabaseHelper databaseHelper;

    boolean editMode;

    /**
     * the id of current patient
     */
    int patientId;

    /**
     * the id of the BMI record being edited
     */
    int bmiId;

    /**
     * the BMI item necessary for the editing operation
     */
    Map values;

    EditText weightField;
    EditText heightField;
    private EditText temperatureField;
    EditText dateField;
    private EditText noteField;

    // the body composition
    private EditText fatField;
    private EditText musclesField;
    private EditText waterField;


    private Button doneButton;
    private Button cancelButton;


    /**
     * initialize the views of the bmi_dialog
     *
     * @param inflater           the inflater to apply the layout
     * @return the view that is set up
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(this.getActivity().getApplicationContext());
        this.dao = new DiaryDao(this.getActivity(), databaseHelper);

        // The mode and ids are read before the views are built so that the prefill and edit
        // branches below can use them.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        bmiId = getArguments().getInt("bmi_id", -1);

        // inflate the view and reference the fields
        View view = inflater.inflate(R.layout.add_bmi_dialog, container,
                false);
        weightField = view.findViewById(R.id.weight_et);
        heightField = view.findViewById(R.id.height_et);
        temperatureField = view.findViewById(R.id.temp_et);
        dateField = view.findViewById(R.id.date_et);
        noteField = view.findViewById(R.id.note_et);

        fatField = view.findViewById(R.id.fat_et);
        musclesField = view.findViewById(R.id.muscles_et);
        waterField = view.findViewById(R.id.water_et);

        // prefill the height from the latest measurement when adding a new record
        int count = dao.countMeasurementsBefore(patientId, "");
        // The list is sorted newest first, so position 0 is the latest. The local
        // map shadows the field, which leaves values untouched in add mode.
        if(!editMode && count > 0) {
            int lastHeightId =  (int) dao.measurementIdBefore(0, patientId, "");

            Map values = dao.getMeasurement(lastHeightId, patientId);
            heightField.setText((CharSequence)values.get("height"));
        }

        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // set listeners
        doneButton.setOnClickListener(new SaveBmiClickListener(this));
        cancelButton.setOnClickListener(new CancelBmiClickListener(this));
        dateField.setOnClickListener(new BmiDateClickListener(this));
        // Today is the default date. In edit mode populateFields runs after this and replaces it
        // with the stored date.
        dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));

        if(editMode){
            // change the title
            getDialog().setTitle(R.string.edit_BMI_dialog_title);

            // values must be loaded before populateFields, which reads every key from it. Edit
            // mode skips the height prefill above, so the stored height is shown.
            values = dao.getMeasurement(bmiId, patientId);
            populateFields();
        }else{
            getDialog().setTitle(R.string.add_BMI_dialog_title);
        }


        // lift it above soft keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // dialog to be canceled only using the cancel button
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * validate form data for a new BMI record
     *
     * @param values the values of the BMI record
     * @return true if the values are valid
     */
    boolean isValid(Map values) {
        // Only weight and height are required, since the BMI is derived from them, and the other
        // fields may be left empty. The casts hold because collectValues always stores strings.
        return ((String) values.get("weight")).length() > 0
                && ((String) values.get("height")).length() > 0;
    }

    /**
     * put values retrieved from the database into their related fields
     */
    private void populateFields() {
        weightField.setText((CharSequence) values.get("weight"));
        heightField.setText((CharSequence) values.get("height"));
        temperatureField.setText((CharSequence) values.get("temperature"));

        fatField.setText((CharSequence) values.get("fatPercentage"));
        musclesField.setText((CharSequence) values.get("musclesPercentage"));
        waterField.setText((CharSequence) values.get("waterPercentage"));

        // Stored dates are ISO strings. They are shown here in display format and converted back
        // in collectValues. An empty stored date shows today.
        String date = (String) values.get("date");
        if (date.isEmpty()) {
            dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(date)));
        }
        noteField.setText((CharSequence) values.get("note"));
    }


    /**
     * read the user's input values and store them in a map
     *
     * @return the BMI values provided by the user
     */
    final Map collectValues() {
        Map values = new HashMap();

        values.put("weight", weightField.getText().toString());
        values.put("height", heightField.getText().toString());
        values.put("temperature", temperatureField.getText().toString());

        // The field holds the display format, while the map stores ISO, the format that
        // populateFields parses back.
        Date date = DateTimeUtils.parseDate(dateField.getText().toString());
        values.put("date", DateTimeUtils.formatIsoDate(date));

        values.put("note", noteField.getText().toString());

        values.put("fatPercentage", fatField.getText().toString());
        values.put("musclesPercentage", musclesField.getText().toString());
        values.put("waterPercentage", waterField.getText().toString());

        return values;
    }

    /**
     * calculate the BMI based on the weight and height
     *
     * @return the calculated BMI
     */
    String calculateBmi(float weight, float height) {
        // Height is entered in centimetres and converted to metres. For example, 70 kg and 175 cm
        // give 70 / (1.75 * 1.75), about 22.857. String.valueOf does not round the result.
        float heightInMetres = (float) (height / 100.0);
        return String.valueOf(weight / (heightInMetres * heightInMetres));
    }


    /**
     * ensures that the parent activity implements the interface
     *
     * @param activity the parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that does not implement the interface fails here at attach time, not later when a
        // save tries to notify it.
        try {
            bmiListener = (OnBmiDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBMIDataChangedListener");
        }
    }

    /**
     * set the listener to null
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host activity after this call.
        bmiListener = null;
    }

    /**
     * set the date chosen using the DatePicker dialog
     *
     * @param year  the chosen year
     * @param month the chosen month
     * @param day   the chosen day of the month
     */
    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        // The field is set in display format, the form that collectValues parses.
        dateField.setText(DateTimeUtils.formatDate(date));
    }


    /**
     * show the date picker dialog
     *
     * @param date The date that will be seen by the user in case he is updating measurement record
     */
    void showDatePicker(String date) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);

        // An empty field sends no arguments bundle, so the picker receives no year, month or day.
        // Calendar.MONTH is zero-based, so March is passed as 2.
        if(!date.isEmpty()) {
            Calendar calendarDate = DateTimeUtils.toCalendarDate(date);
            Bundle args = new Bundle();
            args.putInt("year", calendarDate.get(Calendar.YEAR));


            args.putInt("month", calendarDate.get(Calendar.MONTH));
            args.putInt("day", calendarDate.get(Calendar.DAY_OF_MONTH));
            newFragment.setArguments(args);
        }
        newFragment.show(this.getActivity().getSupportFragmentManager(), "datePicker");
    }

}
