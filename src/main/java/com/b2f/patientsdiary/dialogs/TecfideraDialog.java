/*
 * Shows a dialog fragment for adding or editing one diary entry of a patient, with a date, a time,
 * three spinner choices and a note. onCreateView reads the arguments and wires the views to helper
 * listener classes in this package, which share its package-private fields. In edit mode it loads
 * the stored record through DiaryDao and fills the form. buildRecord turns the current form back
 * into a map of strings, and the date and time pickers report back through setDate and setTime.
 * The host activity must implement OnRSTecfideraDataChangedListener, which onAttach checks.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.NDSpinner;
import com.b2f.patientsdiary.Widgets.TimePickerFragment;
import com.b2f.patientsdiary.Widgets.TimePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TecfideraDialog extends android.support.v4.app.DialogFragment
        implements DatePickerListener,
        TimePickerListener {

    /**
     * Record loaded in edit mode; its datetime, strength, feeling, side_effect, side_effect_other
     * and note values are all read as strings.
     */
    Map record;
    EditText dateEdit;
    EditText timeEdit;
    NDSpinner strengthSpinner;
    NDSpinner feelingSpinner;
    NDSpinner sideEffectSpinner;
    private EditText noteEdit;
    private Button doneButton;
    private Button cancelButton;
    OnRSTecfideraDataChangedListener listener;
    private String[] strengthOptions;
    private String[] feelingOptions;
    /**
     * Backs sideEffectAdapter directly, so writing index 3 and notifying the adapter changes the
     * label the spinner shows.
     */
    String[] sideEffectOptions;
    ArrayAdapter sideEffectAdapter;
    private ArrayAdapter strengthAdapter;
    private ArrayAdapter feelingAdapter;
    /**
     * Selection-event counters read and bumped by the spinner listeners; each listener acts only
     * once its counter passes 1.
     */
    int sideEffectCount;
    int strengthCount;
    int feelingCount;
    String sideEffectOther;
    private DatabaseHelper dbHelper;
    DiaryDao recordDao;
    boolean editMode;
    int patientId;
    int rsId;
    private String dateArg;

    /**
     * These static helpers let other classes of the package open the private picker methods; an
     * empty string opens the picker without preset values.
     */
    static void openDatePicker(TecfideraDialog dialog, String date) {
        dialog.showDatePicker(date);
    }

    static void openTimePicker(TecfideraDialog dialog, String time) {
        dialog.showTimePicker(time);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        recordDao = new DiaryDao(getActivity(), dbHelper);

        // Missing arguments fall back to add mode, id -1 and an empty date; getArguments() is
        // dereferenced directly, so arguments must always be set before the view is created.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        rsId = getArguments().getInt("rs_id", -1);
        dateArg = getArguments().getString("date", "");

        View view = inflater.inflate(R.layout.add_tecfidera_dialog,
                container, false);

        // The counters are reset before the listeners are attached, so the first selection event
        // of each spinner after the view is rebuilt is again the skipped one.
        sideEffectCount = strengthCount = feelingCount = 0;

        strengthOptions = getActivity().getResources().
                getStringArray(R.array.rs_tecfidera_strength_array);
        feelingOptions = getActivity().getResources().
                getStringArray(R.array.rs_tecfidera_feeling_array);
        sideEffectOptions = getActivity().getResources().
                getStringArray(R.array.rs_tecfidera_side_effects_array);

        dateEdit = view.findViewById(R.id.date_et);
        timeEdit = view.findViewById(R.id.time_et);
        sideEffectSpinner = view.findViewById(R.id.side_effects_sp);
        strengthSpinner = view.findViewById(R.id.strength_sp);
        feelingSpinner = view.findViewById(R.id.feeling_sp);
        noteEdit = view.findViewById(R.id.note_et);
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        dateEdit.setOnClickListener(new TecfideraDateClickListener(this));
        timeEdit.setOnClickListener(new TecfideraTimeClickListener(this));

        // A date argument is shown as given, otherwise today's date fills the field; the time
        // field always starts at the current time.
        if ( dateArg.isEmpty() ) {
            dateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            dateEdit.setText(dateArg);
        }
        timeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));

        // The adapter must exist and be set on the spinner before populateFromRecord runs, because
        // that method rewrites option 3 and selects positions through it.
        sideEffectAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, sideEffectOptions);
        sideEffectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sideEffectSpinner.setAdapter(sideEffectAdapter);
        sideEffectSpinner.setOnItemSelectedListener(new SideEffectSpinnerListener(this));

        strengthAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, strengthOptions);
        strengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        feelingAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, feelingOptions);
        feelingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        strengthSpinner.setAdapter(strengthAdapter);
        strengthSpinner.setOnItemSelectedListener(new StrengthSpinnerListener(this));
        feelingSpinner.setAdapter(feelingAdapter);
        feelingSpinner.setOnItemSelectedListener(new FeelingSpinnerListener(this));

        doneButton.setOnClickListener(new TecfideraDoneClickListener(this));
        cancelButton.setOnClickListener(new TecfideraCancelClickListener(this));

        // getDialog() is used directly, so this fragment must be shown as a dialog; in edit mode
        // the record is fetched by rsId and patientId before the form is filled.
        if ( editMode ) {
            getDialog().setTitle(R.string.edit_rs_dialog_title);

            record = recordDao.getTecfidera(rsId, patientId);

            populateFromRecord();
        } else {
            getDialog().setTitle(R.string.add_rs_dialog_title);
        }

        getDialog().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Touches outside the window do not close it, and the soft keyboard resizes the window
        // instead of covering the fields.
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * Opens an alert with a single text field; OK hands the text to OtherTextInputListener, while
     * cancel closes the alert without changing sideEffectOther.
     */
    final void showOtherInputDialog() {

        LinearLayout promptsView =
                (LinearLayout) getActivity().getLayoutInflater().
                        inflate(R.layout.input_field, null);
        EditText userInput = promptsView.findViewById(R.id.input_et);

        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.other)
                .setView(promptsView)
                .setPositiveButton(R.string.ok,
                        new OtherTextInputListener(this, userInput))
                .setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void populateFromRecord() {

        // An empty datetime fills both fields with the current moment; otherwise the same string
        // is parsed twice with parseDateMinute, once for the date field and once for the time
        // field.
        String datetime = (String) record.get("datetime");
        if ( datetime.isEmpty() ) {
            dateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
            timeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        } else {
            dateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(datetime)));
            timeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.parseDateMinute(datetime)));
        }

        // Stored spinner values are string indexes; side effect 3 marks free text, whose label is
        // rebuilt before the selection is made so the spinner shows it at once.
        int sideEffect = Integer.valueOf((String) record.get("side_effect"));
        if ( sideEffect == 3 ) {
            sideEffectOther = (String) record.get("side_effect_other");
            sideEffectOptions[3] = getResources().getString(R.string.other) +
                    " (" + sideEffectOther + ")";
            sideEffectAdapter.notifyDataSetChanged();
            // keeps the selection made below from opening the input dialog
            sideEffectCount--;
        }

        sideEffectSpinner.setSelection(sideEffect);
        strengthSpinner.setSelection(
                Integer.valueOf((String) record.get("strength")));
        feelingSpinner.setSelection(
                Integer.valueOf((String) record.get("feeling")));
        noteEdit.setText((CharSequence) record.get("note"));
    }

    final Map buildRecord() {

        // Each spinner position is stored as a string, e.g. the third strength option gives "2";
        // side_effect_other is added only when side effect position 3 is selected.
        Map record = new HashMap();
        String date = dateEdit.getText().toString();
        String time = timeEdit.getText().toString();
        // The shown date and time are parsed back and joined as the ISO-formatted date, a single
        // space, then the output of formatHourMinute.
        record.put("datetime",
                DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(date))
                        + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.parseTime(time)));
        record.put("strength", String.valueOf(strengthSpinner.getSelectedItemPosition()));
        record.put("feeling", String.valueOf(feelingSpinner.getSelectedItemPosition()));
        record.put("side_effect", String.valueOf(sideEffectSpinner.getSelectedItemPosition()));

        if ( sideEffectSpinner.getSelectedItemPosition() == 3 ) {
            record.put("side_effect_other", sideEffectOther);
        }
        record.put("note", noteEdit.getText().toString());

        return record;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the callback makes attachment fail with a
            // ClassCastException that names the host.
            listener = (OnRSTecfideraDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRSTecfideraDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is held only between onAttach(Activity) and this call.
        listener = null;
    }

    private void showTimePicker(String selectedTime){
        // Setting this fragment as the target lets the picker reach it; setTime below is the
        // TimePickerListener callback that writes the chosen time into the field.
        android.support.v4.app.DialogFragment timeFragment = new TimePickerFragment();
        timeFragment.setTargetFragment(this, 0);
        // An empty time leaves the picker without arguments; otherwise the hour of day and minute
        // parsed from the current text are passed as "hour" and "minute".
        if ( !selectedTime.isEmpty() ) {
            Calendar time = DateTimeUtils.toTimeCalendar(selectedTime);
            Bundle args = new Bundle();
            args.putInt("hour", time.get(Calendar.HOUR_OF_DAY));
            args.putInt("minute", time.get(Calendar.MINUTE));
            timeFragment.setArguments(args);
        }
        timeFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Builds a time from the picked hour and minute and shows it in the time field's display
     * format, replacing the previous text.
     */
    @Override
    public void setTime(int hour, int minute) {
        Date newTime = DateTimeUtils.createTime(hour, minute);
        timeEdit.setText(DateTimeUtils.formatTime(newTime));
    }

    private void showDatePicker(String selectedDate){
        android.support.v4.app.DialogFragment dateFragment = new DatePickerFragment();
        dateFragment.setTargetFragment(this, 0);
        // The year, month and day of the current text are passed to the picker; month is
        // Calendar's zero-based value, so March is passed as 2.
        if ( !selectedDate.isEmpty() ) {
            Calendar calendarDate = DateTimeUtils.toCalendarDate(selectedDate);
            Bundle args = new Bundle();
            args.putInt("year", calendarDate.get(Calendar.YEAR));
            args.putInt("month", calendarDate.get(Calendar.MONTH));
            args.putInt("day", calendarDate.get(Calendar.DAY_OF_MONTH));
            dateFragment.setArguments(args);
        }
        dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Turns the picked year, month and day into a Date and shows it in the date field's display
     * format, replacing the previous text.
     */
    @Override
    public void setDate(int year, int month, int day) {
        Date newDate = DateTimeUtils.createDate(year, month, day);
        dateEdit.setText(DateTimeUtils.formatDate(newDate));
    }
}
