/*
 * Shows a dialog for adding or editing a blood glucose and glycated hemoglobin entry of a patient.
 * onCreateView reads the edit flag and ids from the arguments, wires the buttons and date field to
 * the listener classes of this package, and in edit mode fills the fields from the stored entry.
 * SaveGlycoListener later calls collectValues, stores the map through dataAccess and notifies the
 * host activity, which onAttach requires to implement OnGlycoDataChangedListener. The chosen unit
 * index is kept in shared preferences, loaded when the view is created and saved on each pause.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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

public class GlycoDialog extends android.support.v4.app.DialogFragment implements DatePickerListener {

    private EditText glucoseField;
    private EditText hemoglobinField;
    private Spinner unitSpinner;
    /**
     * Package-visible so DatePickerFieldListener can read its text; it holds the display format,
     * converted to ISO only in collectValues.
     */
    EditText dateField;
    private EditText noteField;
    private Button doneButton;
    private Button cancelButton;

    /**
     * Holds the map last loaded from or collected for the database; SaveGlycoListener overwrites
     * it with the form values before saving.
     */
    Map values;
    OnGlycoDataChangedListener glycoListener;
    private DatabaseHelper dbHelper;
    DiaryDao dataAccess;
    boolean editMode;
    /**
     * Both ids default to -1 when missing from the arguments; inserts use patientId and updates
     * use glycoId.
     */
    int patientId;
    int glycoId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataAccess = new DiaryDao(getActivity(), dbHelper);
        // The caller must set an arguments bundle, since args is read here without a null check.
        Bundle args = getArguments();
        editMode = args.getBoolean("edit_mode", false);
        patientId = args.getInt("patient_id", -1);
        glycoId = args.getInt("glyco_id", -1);

        View rootView = inflater.inflate(R.layout.add_glyco_dialog, container, false);
        glucoseField = rootView.findViewById(R.id.blood_glucose_et);
        hemoglobinField = rootView.findViewById(R.id.glycated_hemoglobin_et);
        unitSpinner = rootView.findViewById(R.id.unit_sp);
        String[] units = getResources().getStringArray(R.array.glyco_units_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                units);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitSpinner.setAdapter(adapter);
        // Restores the last chosen unit position, or position 0 when none was stored.
        unitSpinner.setSelection(loadUnitPreference());
        dateField = rootView.findViewById(R.id.date_et);
        noteField = rootView.findViewById(R.id.note_et);
        doneButton = rootView.findViewById(R.id.done_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);
        doneButton.setOnClickListener(new SaveGlycoListener(this));
        cancelButton.setOnClickListener(new CancelGlycoListener(this));
        dateField.setOnClickListener(new DatePickerFieldListener(this));
        // Defaults to today; in edit mode populateFields overwrites it just below.
        dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));

        if (editMode) {
            getDialog().setTitle(R.string.edit_glyco_dialog_title);
            // The loaded map must hold glucose, hemoglobin, unit, date and note as strings,
            // because populateFields casts each one.
            values = dataAccess.getGlyco(glycoId, patientId);
            populateFields();
        } else {
            getDialog().setTitle(R.string.add_glyco_dialog_title);
        }

        // Resizing keeps the fields visible above the keyboard, and blocking outside touches stops
        // a stray tap from discarding the input.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);
        return rootView;
    }

    /**
     * Returns the spinner position stored under GLYCO_UNITS, or 0 when the key is absent.
     */
    private int loadUnitPreference() {
        return getActivity().getSharedPreferences("PD_PREFS", Context.MODE_PRIVATE)
                .getInt("GLYCO_UNITS", 0);
    }

    /**
     * Stores the current spinner position; apply writes it in the background without blocking.
     */
    private void saveUnitPreference() {
        SharedPreferences pref = getActivity().getSharedPreferences("PD_PREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("GLYCO_UNITS", unitSpinner.getSelectedItemPosition());
        editor.apply();
    }

    private void populateFields() {
        glucoseField.setText((CharSequence) values.get("glucose"));
        hemoglobinField.setText((CharSequence) values.get("hemoglobin"));
        // The unit is stored as the spinner position in string form, so "1" selects the second
        // unit; a non-numeric value would throw NumberFormatException.
        unitSpinner.setSelection(Integer.valueOf((String) values.get("unit")));
        String date = (String) values.get("date");
        // An empty stored date falls back to today; otherwise the stored ISO date is reformatted
        // for display.
        if (date.isEmpty()) {
            dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            dateField.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(date)));
        }
        noteField.setText((CharSequence) values.get("note"));
    }

    /**
     * Builds a fresh map with the same keys populateFields reads, the unit as a position string
     * and the date converted from display format back to ISO, so values round-trip through the
     * database.
     */
    final Map collectValues() {
        Map values = new HashMap();
        values.put("glucose", glucoseField.getText().toString());
        values.put("hemoglobin", hemoglobinField.getText().toString());
        values.put("unit", String.valueOf(unitSpinner.getSelectedItemPosition()));
        values.put("date", DateTimeUtils.formatIsoDate(
                DateTimeUtils.parseDate(dateField.getText().toString())));
        values.put("note", noteField.getText().toString());
        return values;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time if the host cannot take the callback, since SaveGlycoListener calls
        // it without a check.
        try {
            glycoListener = (OnGlycoDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGlycoDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the dialog from holding on to the detached activity.
        glycoListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on pause keeps the chosen unit whether the entry is saved or cancelled.
        saveUnitPreference();
    }

    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        dateField.setText(DateTimeUtils.formatDate(date));
    }

    /**
     * Making this fragment the target lets the picker call setDate back. An empty value passes no
     * arguments, leaving the start date to the picker; otherwise the text is parsed and year,
     * zero-based Calendar month and day are passed, so a field showing a March date passes month
     * 2.
     */
    void showDatePicker(String value) {
        android.support.v4.app.DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);
        if (!value.isEmpty()) {
            Calendar calendar = DateTimeUtils.toCalendarDate(value);
            Bundle args = new Bundle();
            args.putInt("year", calendar.get(Calendar.YEAR));
            args.putInt("month", calendar.get(Calendar.MONTH));
            args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
            newFragment.setArguments(args);
        }
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }
}
