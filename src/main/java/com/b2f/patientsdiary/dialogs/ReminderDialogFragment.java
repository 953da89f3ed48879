/*
 * Builds the add/edit reminder dialog. onCreateView fills the type and repeating spinners from
 * array resources, defaults start and end to now, applies a numbered prefill template and, in edit
 * mode, overwrites the form with the stored reminder through populateFields. Same-package click
 * listeners use collectData, isNameValid and the two picker launchers, and the pickers answer
 * through setDate and setTime, which route by dateTargetId and timeTargetId. The form round-trips
 * as a Map of strings, with spinner choices saved as positions and start and end each saved as an
 * ISO date plus an hour-minute string.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.Widgets.TimePickerFragment;
import com.b2f.patientsdiary.Widgets.TimePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReminderDialogFragment extends DialogFragment implements DatePickerListener, TimePickerListener {

    /**
     * Set from the hosting activity in onAttach.
     */
    OnRemindersSavedListener listener;
    private DatabaseHelper dbHelper;
    DiaryDao diaryDao;

    /**
     * Loaded in edit mode, and replaced with the collectData snapshot by ReminderSaveClickListener
     * before saving.
     */
    Map reminderData;
    boolean editMode;
    int patientId;
    int reminderId;
    /**
     * Template number from the arguments. In edit mode it is replaced by the stored special value,
     * and collectData writes it back, so it survives a save and a later edit.
     */
    private int prefill;
    /**
     * Id of the date field the next picked date goes to; setDate ignores any value other than the
     * start or end date field's id.
     */
    int dateTargetId;
    /**
     * Same routing for setTime, matched against the start and end time fields.
     */
    int timeTargetId;

    private Spinner typeSpinner;
    private Spinner repeatingSpinner;
    private Switch noticeSwitch;
    private EditText nameEt;
    private EditText otherEt;
    EditText startDateEt;
    EditText startTimeEt;
    EditText endDateEt;
    EditText endTimeEt;
    private EditText successiveRemindersEt;
    private EditText successiveDelayEt;
    private EditText noteEt;
    private Button doneBtn;
    private Button cancelBtn;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        diaryDao = new DiaryDao(getActivity(), dbHelper);
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        reminderId = getArguments().getInt("reminder_id", -1);
        prefill = getArguments().getInt("reminder_prefill", 0);
        String prefillName = getArguments().getString("reminder_name", "");
        // Read only by template 4, where it chooses the repeating position.
        boolean yearly = getArguments().getBoolean("is_yearly", false);
        String prefillNote = getArguments().getString("note", "");

        View view;
        view = inflater.inflate(R.layout.add_reminder_dialog, container, false);

        typeSpinner = view.findViewById(R.id.reminder_type_sp);
        repeatingSpinner = view.findViewById(R.id.repeating_sp);
        noticeSwitch = view.findViewById(R.id.reminder_notice_sw);
        nameEt = view.findViewById(R.id.reminder_name_et);
        otherEt = view.findViewById(R.id.type_other_et);
        startDateEt = view.findViewById(R.id.start_et);
        startTimeEt = view.findViewById(R.id.start_time_et);
        endDateEt = view.findViewById(R.id.end_et);
        endTimeEt = view.findViewById(R.id.end_time_et);
        successiveRemindersEt = view.findViewById(R.id.succ_reminders_et);
        successiveDelayEt = view.findViewById(R.id.succ_delay_et);
        noteEt = view.findViewById(R.id.reminder_note_et);
        doneBtn = view.findViewById(R.id.done_btn);
        cancelBtn = view.findViewById(R.id.cancel_btn);

        // Both collectData and populateFields store the selection of these spinners as a bare
        // position, so reordering either array changes the meaning of reminders already saved.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.reminder_type_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adapter);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(),
                R.array.repeating_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatingSpinner.setAdapter(adapter2);

        doneBtn.setOnClickListener(new ReminderSaveClickListener(this));
        cancelBtn.setOnClickListener(new ReminderCancelClickListener(this));
        startDateEt.setOnClickListener(new ReminderStartDateClickListener(this));
        startTimeEt.setOnClickListener(new ReminderStartTimeClickListener(this));
        endDateEt.setOnClickListener(new ReminderEndDateClickListener(this));
        endTimeEt.setOnClickListener(new ReminderEndTimeClickListener(this));

        // Start and end default to the current date and time; successive reminders default to "0"
        // and the delay to "1".
        startDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        startTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        endDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        endTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        successiveRemindersEt.setText("0");
        successiveDelayEt.setText("1");

        // Runs before the edit-mode load, so for an existing reminder the stored fields override
        // any template; values other than 1 to 4 leave the defaults. The repeating selections
        // below are positions in repeating_array.
        switch (prefill) {
            case 1: //ex: Avonex
                nameEt.setText(R.string.avonex_reminder_name);
                noteEt.setText(R.string.avonex_reminder_note);
                repeatingSpinner.setSelection(2);
                // The end date moves one year ahead here, and three years ahead for templates 2
                // and 3, via DateTimeUtils.addYears.
                Date d1 = DateTimeUtils.addYears(DateTimeUtils.now(), 1);
                endDateEt.setText(DateTimeUtils.formatDate(d1));
                break;
            case 2: //ex: Tecfidera, first reminder
                nameEt.setText(R.string.tecfidera_first_reminder_name);
                noteEt.setText(R.string.tecfidera_first_reminder_note);
                repeatingSpinner.setSelection(1);
                Date d2 = DateTimeUtils.addYears(DateTimeUtils.now(), 3);
                endDateEt.setText(DateTimeUtils.formatDate(d2));
                break;
            case 3: //ex: Tecfidera, second reminder
                nameEt.setText(R.string.tecfidera_second_reminder_name);
                noteEt.setText(R.string.tecfidera_second_reminder_note);
                repeatingSpinner.setSelection(1);
                Date d3 = DateTimeUtils.addYears(DateTimeUtils.now(), 3);
                endDateEt.setText(DateTimeUtils.formatDate(d3));
                break;
            // Takes name and note from the arguments, selects type position 1, sets one successive
            // reminder and ends five years from now using Calendar.add; is_yearly chooses
            // repeating position 4, otherwise 1.
            case 4:
                typeSpinner.setSelection(1);
                successiveRemindersEt.setText("1");
                nameEt.setText(prefillName);
                noteEt.setText(prefillNote);
                Date d4 = DateTimeUtils.now();
                Calendar c4 = Calendar.getInstance();
                c4.setTime(d4);
                c4.add(Calendar.YEAR, 5);
                Date d5 = c4.getTime();
                endDateEt.setText(DateTimeUtils.formatDate(d5));
                if (yearly) {
                    repeatingSpinner.setSelection(4);
                } else {
                    repeatingSpinner.setSelection(1);
                }
                break;
        }

        if (editMode) {
            getDialog().setTitle(R.string.edit_reminder_dialog_title);
            reminderData = diaryDao.getReminder(reminderId, patientId);
            populateFields();
        } else {
            getDialog().setTitle(R.string.add_reminder_dialog_title);
        }

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);
        typeSpinner.setOnItemSelectedListener(new SpinnerFocusListener(typeSpinner));
        repeatingSpinner.setOnItemSelectedListener(new SpinnerFocusListener(repeatingSpinner));

        return view;
    }

    /**
     * Only an empty name fails; whitespace counts as a name. The map comes from collectData, so
     * name is never null.
     */
    boolean isNameValid(Map data) {
        String name = (String) data.get("name");
        return name.length() > 0;
    }

    private void populateFields() {
        // Integer.valueOf throws NumberFormatException unless type, repeating and special are
        // numeric strings, as collectData writes them.
        typeSpinner.setSelection(Integer.valueOf((String) reminderData.get("type")));
        repeatingSpinner.setSelection(Integer.valueOf((String) reminderData.get("repeating")));
        noticeSwitch.setChecked(Boolean.valueOf((String) reminderData.get("active")));
        nameEt.setText((CharSequence) reminderData.get("name"));
        otherEt.setText((CharSequence) reminderData.get("other"));
        // The start and end strings hold date and minute together, so one parse feeds both the
        // date and the time field; empty strings fall back to now.
        String dateBegin = (String) reminderData.get("dateBegin");
        if (!dateBegin.isEmpty()) {
         startDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(dateBegin)));
         startTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.parseDateMinute(dateBegin)));
        } else {
         startDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
         startTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        }
        String dateEnd = (String) reminderData.get("dateEnd");
        if (!dateEnd.isEmpty()) {
         endDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(dateEnd)));
         endTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.parseDateMinute(dateEnd)));
        } else {
         endDateEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
         endTimeEt.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        }
        // String.valueOf displays the stored value whether it is a number or a string.
        successiveRemindersEt.setText(String.valueOf(reminderData.get("successive_reminders")));
        successiveDelayEt.setText(String.valueOf(reminderData.get("successive_delay")));
        // Keeps the template number of the stored reminder so collectData saves it unchanged.
        prefill = Integer.valueOf((String) reminderData.get("special"));
        noteEt.setText((CharSequence) reminderData.get("note"));
    }

    /**
     * Each date and time pair is rejoined as ISO date, a space and hour-minute; populateFields
     * reads that form with parseDateMinute, and the save listener compares it. Successive counts
     * are kept as typed text, with no numeric check here.
     */
    final Map collectData() {
        Map result = new HashMap();
        result.put("type", String.valueOf(typeSpinner.getSelectedItemPosition()));
        result.put("repeating", String.valueOf(repeatingSpinner.getSelectedItemPosition()));
        result.put("active", String.valueOf(noticeSwitch.isChecked()));
        result.put("name", nameEt.getText().toString());
        result.put("other", otherEt.getText().toString());
        String tempDate = startDateEt.getText().toString();
        String tempTime = startTimeEt.getText().toString();
        tempDate = DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(tempDate)) + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.parseTime(tempTime));
        result.put("dateBegin", tempDate);
        tempDate = endDateEt.getText().toString();
        tempTime = endTimeEt.getText().toString();
        tempDate = DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(tempDate)) + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.parseTime(tempTime));
        result.put("dateEnd", tempDate);
        result.put("successive_reminders", successiveRemindersEt.getText().toString());
        result.put("successive_delay", successiveDelayEt.getText().toString());
        result.put("note", noteEt.getText().toString());
        result.put("special", String.valueOf(prefill));
        return result;
    }

    @Override
    public void setTime(int hour, int minute) {
        // Writes only into the field whose id timeTargetId holds.
        Date time = DateTimeUtils.createTime(hour, minute);
        if (timeTargetId == startTimeEt.getId())
            startTimeEt.setText(DateTimeUtils.formatTime(time));
        else if (timeTargetId == endTimeEt.getId())
            endTimeEt.setText(DateTimeUtils.formatTime(time));
    }

    /**
     * Seeds the picker with the 24-hour HOUR_OF_DAY and the minute parsed from the field's current
     * text; empty text sends no arguments.
     */
    void showTimePicker(String previousInput) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.setTargetFragment(this, 0);
        if (!previousInput.isEmpty()) {
            Calendar time = DateTimeUtils.toTimeCalendar(previousInput);
            Bundle args = new Bundle();
            args.putInt("hour", time.get(Calendar.HOUR_OF_DAY));
            args.putInt("minute", time.get(Calendar.MINUTE));
            newFragment.setArguments(args);
        }
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        // Writes only into the field whose id dateTargetId holds.
        if (dateTargetId == startDateEt.getId())
            startDateEt.setText(DateTimeUtils.formatDate(date));
        else if (dateTargetId == endDateEt.getId())
            endDateEt.setText(DateTimeUtils.formatDate(date));
    }

    /**
     * Works like showTimePicker, but passes year, zero-based Calendar month and day.
     */
    void showDatePicker(String previousInput) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);
        if (!previousInput.isEmpty()) {
            Calendar date = DateTimeUtils.toCalendarDate(previousInput);
            Bundle args = new Bundle();
            args.putInt("year", date.get(Calendar.YEAR));
            args.putInt("month", date.get(Calendar.MONTH));
            args.putInt("day", date.get(Calendar.DAY_OF_MONTH));
            newFragment.setArguments(args);
        }
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The hosting activity must implement OnRemindersSavedListener; otherwise attaching
            // fails with a ClassCastException carrying the activity's name.
            listener = (OnRemindersSavedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnReminderDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
