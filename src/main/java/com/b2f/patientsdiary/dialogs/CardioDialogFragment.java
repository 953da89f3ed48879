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
 * Class responsible for adding and editing cardio measurements
 */
public class CardioDialogFragment extends DialogFragment implements DatePickerListener {

    /**
     * Callback to the host activity. onAttach requires the host to implement
     * OnCardioDataChangedListener.
     */
    OnCardioDataChangedListener listener;
    DiaryDao dao;
    private DatabaseHelper databaseHelper;

    boolean editMode;

    /**
     * The ID of the current patient
     */
    int patientId;

    /**
     * the id of the blood pressure measurement record being edited
     */
    int cardioId;

    /**
     * hold the map retrieved from the database in edit mode
     */
    Map values;

    private EditText systolicField;
    private EditText diastolicField;
    private EditText pulseField;
    EditText dateField;
    private EditText noteField;

    private Button doneButton;
    private Button cancelButton;


    /**
     * initialize the views of the cardio_dialog
     *
     * @param inflater           the inflater to apply the layout
     * @return the view that is set up
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(this.getActivity().getApplicationContext());
        dao = new DiaryDao(this.getActivity(), databaseHelper);

        // Missing arguments default to add mode and ids of -1.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        cardioId = getArguments().getInt("cardio_id", -1);

        // inflate the view and reference the fields
        View view = inflater.inflate(R.layout.add_cardio_dialog, container,
                false);
        systolicField = view.findViewById(R.id.systolic_pressure_et);
        diastolicField = view.findViewById(R.id.diastolic_pressure_et);
        pulseField = view.findViewById(R.id.pulse_et);

        dateField = view.findViewById(R.id.date_et);
        noteField = view.findViewById(R.id.note_et);

        // the buttons
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // set listeners
        doneButton.setOnClickListener(new CardioSaveClickListener(this));
        cancelButton.setOnClickListener(new CardioCancelClickListener(this));
        dateField.setOnClickListener(new CardioDateClickListener(this));
        // Today is the default date. In edit mode populateFields runs afterwards and replaces it
        // with the stored date.
        dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));


        if (editMode) {

            getDialog().setTitle(R.string.edit_cardio_dialog_title);
            // values must be loaded before populateFields, which reads systolic, diastolic, pulse,
            // date and note from it.
            values = dao.getCardio(cardioId, patientId);
            populateFields();
        } else {
            getDialog().setTitle(R.string.add_cardio_dialog_title);
        }


        // lift it above soft keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // dialog to be canceled only using the cancel button
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }


    /**
     * put values retrieved from the database into their related fields
     */
    private void populateFields() {
        systolicField.setText((CharSequence) values.get("systolic"));
        diastolicField.setText((CharSequence) values.get("diastolic"));
        pulseField.setText((CharSequence) values.get("pulse"));

        // Stored dates are ISO strings and are shown in display format. An empty stored date shows
        // today.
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
     * @return the values provided by the user
     */
    final Map collectValues() {
        Map values = new HashMap();

        values.put("systolic", systolicField.getText().toString());
        values.put("diastolic", diastolicField.getText().toString());
        values.put("pulse", pulseField.getText().toString());

        // Converted from the display format back to ISO so it matches what populateFields parses.
        Date date = DateTimeUtils.parseDate(dateField.getText().toString());
        values.put("date", DateTimeUtils.formatIsoDate(date));

        values.put("note", noteField.getText().toString());

        return values;
    }

    /**
     * ensures that the parent activity implements the interface
     *
     * @param activity the parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host lacking the interface fails here at attach time rather than on the first
            // save.
            listener = (OnCardioDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnCardioDataChangedListener");
        }
    }

    /**
     * set the listener to null
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host activity after this call.
        listener = null;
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
        if (!date.isEmpty()) {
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
