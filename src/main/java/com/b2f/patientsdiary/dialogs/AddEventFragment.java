/*
 * A dialog form for adding or editing one diary entry, where the "type" argument sets what kind of
 * entry it is. onCreateView inflates the layout for that EntryType and wires its own widgets plus
 * the shared date, time, all-day, note and button views. In edit mode it then loads the stored
 * entry through DiaryDao and populateFields. collectFields reads the form back into a string map
 * with a numeric "type" code and, for seizures and side effects, a bracketed "desc" list. Date and
 * time pickers report back through setDate and setTime, and listener classes in this package read
 * and write package-private fields such as customMinutes, lengthLabels and selectionCount.
 */
package com.b2f.patientsdiary.dialogs;

import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatDate;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatIsoDate;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatHourMinute;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.formatTime;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.now;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.parseDate;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.parseDateMinute;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.parseTime;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.toCalendarDate;
import static com.b2f.patientsdiary.Utils.DateTimeUtils.toTimeCalendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.Widgets.NDSpinner;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.Widgets.TimePickerFragment;
import com.b2f.patientsdiary.Widgets.TimePickerListener;
import com.b2f.patientsdiary.adapter.SideEffectListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the picker listener interfaces so DatePickerFragment and TimePickerFragment, given
 * this fragment as their target, can hand their results to setDate and setTime.
 */
public class AddEventFragment extends DialogFragment implements DatePickerListener, TimePickerListener {
    EditText startDateField;
    EditText startTimeField;
    EditText endDateField;
    EditText endTimeField;
    Switch allDaySwitch;
    private EditText ownEventNameField;
    private Button doneButton;
    private Button cancelButton;
    private DatabaseHelper databaseHelper;
    DiaryDao diaryDao;

    /**
     * Row id of the stored entry to edit, -1 when the argument is absent; it is only read in edit
     * mode, by getEpiCalendar.
     */
    int epiCalendarId;
    /**
     * Patient whose drug names fill the drug spinner and whose drugs are searched when a stored
     * drug id is mapped back to a spinner position; -1 when the argument is absent.
     */
    int patientId;
    /**
     * View id of the date field a picker was opened for; setDate compares it with the start and
     * end field ids, so it must be set before the picker answers.
     */
    int pickedDateViewId;
    /**
     * View id of the time field a picker was opened for; setTime matches it against the start and
     * end time fields in the same way.
     */
    int pickedTimeViewId;

    boolean editMode;

    private String eventTypeName;
    /**
     * Stored column values of the entry being edited; filled only in edit mode, just before
     * populateFields runs.
     */
    Map<String, String> readValues;

    private EditText noteField;

    private Spinner drugSpinner;
    private EditText quantityField;
    private Spinner unitSpinner;

    NDSpinner lengthSpinner;
    private Spinner impulseSpinner;
    private Spinner seizureTypeSpinner;
    private SeekBar intensityBar;

    private Spinner sideEffectSpinner;
    private SeekBar attackIntensityBar;

    private Switch ovulationSwitch;

    /**
     * Minutes added to the start time for each length spinner position; position 6 holds 0 and
     * stands for the custom length kept in customMinutes.
     */
    int[] minuteOptions = {1, 1, 2, 2, 3, 3, 0};
    /**
     * Backing array of lengthAdapter; entry 6 is rewritten with the custom minute count and the
     * adapter is notified so the spinner shows the new text.
     */
    String[] lengthLabels;
    /**
     * Custom seizure length in minutes; when position 6 is chosen it is saved negated as the first
     * desc value.
     */
    int customMinutes;
    ArrayAdapter lengthAdapter;
    /**
     * Number of selection events the length spinner has delivered; LengthSpinnerListener acts only
     * once it passes 1, and populateFields lowers it to absorb one more event.
     */
    int selectionCount;
    private String initialDate;

    /**
     * Host activity, cast in onAttach; null after onDetach.
     */
    OnRangeSavedListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(getActivity().getApplicationContext());
        diaryDao = new DiaryDao(getActivity(), databaseHelper);

        // Arguments are read before inflation because the entry type picks the layout; the bundle
        // must be present, since getArguments() returns null otherwise and these calls throw.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        epiCalendarId = getArguments().getInt("epi_cal_id", -1);
        // Must name an EntryType constant exactly; valueOf throws IllegalArgumentException for any
        // other string.
        eventTypeName = getArguments().getString("type");

        // Must not be null, because it is checked with isEmpty below; an empty string makes both
        // date fields start at today.
        initialDate = getArguments().getString("date");

        View view = null;
        // Each branch inflates a layout that must also contain the shared views looked up after
        // the switch; the five simple kinds share one layout with no extra widgets.
        switch (EntryType.valueOf(eventTypeName)) {
            case Seizure:
                view = inflater.inflate(R.layout.add_epi_seizure_dialog, container, false);
                lengthSpinner = view.findViewById(R.id.length_sp);
                impulseSpinner = view.findViewById(R.id.impuls_sp);
                seizureTypeSpinner = view.findViewById(R.id.seizure_type_sp);
                intensityBar = view.findViewById(R.id.seizure_intensity_sb);

                // The length labels are loaded as a plain array rather than through
                // createFromResource, so entry 6 can be rewritten later.
                lengthLabels = getActivity().getResources().getStringArray(R.array.epi_length_array);
                lengthAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, lengthLabels);
                lengthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                lengthSpinner.setAdapter(lengthAdapter);
                // Reset before the listener is attached, so the first selection event it receives
                // is skipped.
                selectionCount = 0;
                lengthSpinner.setOnItemSelectedListener(new LengthSpinnerListener(this));
                ArrayAdapter<CharSequence> impulseAdapter = ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.epi_impulse_array,
                        android.R.layout.simple_spinner_item
                );
                impulseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                impulseSpinner.setAdapter(impulseAdapter);
                ArrayAdapter<CharSequence> seizureTypeAdapter = ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.epi_seizure_type_array,
                        android.R.layout.simple_spinner_item
                );
                seizureTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                seizureTypeSpinner.setAdapter(seizureTypeAdapter);
                impulseSpinner.setOnItemSelectedListener(new SpinnerFocusListener(impulseSpinner));
                seizureTypeSpinner.setOnItemSelectedListener(new SpinnerFocusListener(seizureTypeSpinner));
                break;
            case DrugUse:
                view = inflater.inflate(R.layout.add_epi_drug_use_dialog, container, false);
                drugSpinner = view.findViewById(R.id.drug_sp);
                quantityField = view.findViewById(R.id.quantity_et);
                unitSpinner = view.findViewById(R.id.unit_sp);

                // When the patient has drugs they fill the spinner; otherwise the spinner gets no
                // adapter and a touch listener that shows an information dialog instead of a
                // dropdown.
                final List<String> drugs = this.diaryDao.listDrugNames(patientId);
                if (!drugs.isEmpty()) {
                    ArrayAdapter<String> drugAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, drugs);
                    drugSpinner.setAdapter(drugAdapter);
                } else {
                    drugSpinner.setOnTouchListener(new DrugSpinnerTouchListener(this));
                }

                // Unit choices come from a resource array, and the chosen position itself is what
                // gets saved as "unit".
                ArrayAdapter<CharSequence> drugAdapter = ArrayAdapter.createFromResource(
                        getActivity(),
                        R.array.epi_unit_array,
                        android.R.layout.simple_spinner_item
                );
                drugAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                unitSpinner.setAdapter(drugAdapter);
                drugSpinner.setOnItemSelectedListener(new SpinnerFocusListener(drugSpinner));
                unitSpinner.setOnItemSelectedListener(new SpinnerFocusListener(unitSpinner));

                break;
            case OwnEvent:
                view = inflater.inflate(R.layout.add_epi_own_event_dialog, container, false);
                ownEventNameField = view.findViewById(R.id.name_et);
                break;
            case SideEffect:
                view = inflater.inflate(R.layout.add_epi_side_effect_dialog, container, false);
                sideEffectSpinner = view.findViewById(R.id.side_effects_sp);
                attackIntensityBar = view.findViewById(R.id.attack_intensity_sb);

                SideEffectListAdapter sideEffectAdapter = new SideEffectListAdapter(getActivity());
                sideEffectSpinner.setAdapter(sideEffectAdapter);
                sideEffectSpinner.setOnItemSelectedListener(new SpinnerFocusListener(sideEffectSpinner));
                break;
            case Menstruation:
                view = inflater.inflate(R.layout.add_epi_menstruation_dialog, container, false);
                ovulationSwitch = view.findViewById(R.id.mencal_copy_sw);
                break;
            case Mood:
            case Pregnancy:
            case Stimulants:
            case Illness:
            case Sleep:
                view = inflater.inflate(R.layout.add_epi_mood_pregnancy_stimulants_illness_sleep_dialog, container, false);
                break;
        }

        // Shared views are fetched after the switch, so every layout inflated above must define
        // these ids.
        allDaySwitch = view.findViewById(R.id.all_day_sw);
        startDateField = view.findViewById(R.id.start_et);
        startTimeField = view.findViewById(R.id.start_time_et);
        endDateField = view.findViewById(R.id.end_et);
        endTimeField = view.findViewById(R.id.end_time_et);
        noteField = view.findViewById(R.id.note_et);
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        doneButton.setOnClickListener(new SaveRangeListener(this));
        cancelButton.setOnClickListener(new CancelRangeListener(this));

        startDateField.setOnClickListener(new EventStartDateClickListener(this));
        startTimeField.setOnClickListener(new EventStartTimeClickListener(this));
        endDateField.setOnClickListener(new EventEndDateClickListener(this));
        endTimeField.setOnClickListener(new EventEndTimeClickListener(this));

        allDaySwitch.setOnCheckedChangeListener(new CheckedToggleListener(this));
        // The form starts with time fields enabled and set to now. For a seizure this also moves
        // the end time forward by the selected length, which here is position 0, so a start of
        // 14:30 gives an end of 14:31.
        setTimeFieldsEnabled(true);

        if (initialDate.isEmpty()) {
            startDateField.setText(formatDate(now()));
            endDateField.setText(formatDate(now()));
        } else {
            startDateField.setText(initialDate);
            endDateField.setText(initialDate);
        }
        // Title resource for each entry type; it stays -1 only if the type has no case here.
        int header = -1;
        switch (EntryType.valueOf(eventTypeName)) {
            case Seizure:
                header = R.string.seizure;
                break;
            case DrugUse:
                header = R.string.incidental_drug_use;
                break;
            case OwnEvent:
                header = R.string.add_own_event;
                break;
            case SideEffect:
                header = R.string.side_effect;
                break;
            case Menstruation:
                header = R.string.menstruation_cycle;
                break;
            case Mood:
                header = R.string.mood;
                break;
            case Pregnancy:
                header = R.string.pregnancy;
                break;
            case Stimulants:
                header = R.string.stimulants;
                break;
            case Illness:
                header = R.string.illness;
                break;
            case Sleep:
                header = R.string.sleep_rythm;
                break;
        }
        getDialog().setTitle(header);

        // Loaded after the defaults above, so stored values overwrite the current date and time.
        if (editMode) {
            readValues = this.diaryDao.getEpiCalendar(epiCalendarId);
            populateFields();
        }

        // Resize mode keeps the fields visible above the soft keyboard, and taps outside the
        // dialog no longer dismiss the form.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * Opens a number picker for 1 to 720 minutes. OK hands the value to LengthPickerClickListener,
     * while Cancel leaves customMinutes as the caller set it; LengthSpinnerListener sets it to 0
     * just before calling.
     */
    final void showLengthPicker() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.length_field, null);
        final NumberPicker lengthPicker = layout.findViewById(R.id.length_np);
        lengthPicker.setMinValue(1);
        lengthPicker.setMaxValue(720);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.input_length)
                .setView(layout)
                .setPositiveButton(R.string.ok, new LengthPickerClickListener(this, lengthPicker))
                .setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Enabling always resets both times to the current time, discarding earlier values; disabling
     * empties and locks both fields for all-day entries.
     */
    void setTimeFieldsEnabled(boolean enabled) {
        if (enabled) {
            startTimeField.setText(formatTime(now()));
            endTimeField.setText(formatTime(now()));
            startTimeField.setEnabled(true);
            endTimeField.setEnabled(true);
            // For a seizure the end time is start plus minuteOptions at the current spinner
            // position. Position 4 gives 3, so a start of 08:15 yields 08:18; position 6 adds 0,
            // so the end equals the start even when a custom length is set.
            if (EntryType.valueOf(eventTypeName).equals(EntryType.Seizure)) {
                int lengthMinutes = minuteOptions[lengthSpinner.getSelectedItemPosition()];
                Calendar cal = DateTimeUtils.toTimeCalendar(startTimeField.getText().toString());
                cal.add(Calendar.MINUTE, lengthMinutes);
                endTimeField.setText(formatTime(cal.getTime()));
            }
        } else {
            startTimeField.setText("");
            endTimeField.setText("");
            startTimeField.setEnabled(false);
            endTimeField.setEnabled(false);
        }
    }

    /**
     * Restores an entry read in edit mode; dateBegin and dateEnd are date-and-minute stamps in the
     * form collectFields writes, split here into separate date and time texts.
     */
    private void populateFields() {
        boolean allDay = Boolean.valueOf(readValues.get("allDay"));
        allDaySwitch.setChecked(allDay);
        String startStamp = readValues.get("dateBegin");
        String endStamp = readValues.get("dateEnd");
        startDateField.setText(formatDate(parseDateMinute(startStamp)));
        endDateField.setText(formatDate(parseDateMinute(endStamp)));
        // An all-day entry gets empty time fields; otherwise both times are taken from the same
        // stamps.
        if (allDay) {
            setTimeFieldsEnabled(false);
        } else {
            startTimeField.setText(formatTime(parseDateMinute(startStamp)));
            endTimeField.setText(formatTime(parseDateMinute(endStamp)));
        }
        String[] values;
        String desc;
        desc = readValues.get("desc");
        noteField.setText(readValues.get("note"));

        // The numeric codes match those written by collectFields: 0 seizure, 1 drug use, 2 own
        // event, 3 side effect, 6 menstruation. The other codes carry only the shared fields, so
        // they need no case.
        switch (Integer.valueOf(readValues.get("type"))) {
            case 0:
                // For a seizure, desc holds the values in the order collectFields writes them:
                // length index, impulse index, seizure type index, intensity.
                values = this.diaryDao.parseIdList(desc);
                int lengthIndex = Integer.valueOf(values[0]);
                // A negative length index encodes a custom length. "-45" becomes customMinutes 45,
                // entry 6 is relabelled with the "other" string plus " (45 min)", and the spinner
                // moves to position 6.
                if (lengthIndex < 0) {
                    customMinutes = Math.abs(lengthIndex);
                    lengthLabels[6] = getActivity().getResources().getString(R.string.other) + " (" + customMinutes + " min)";
                    lengthAdapter.notifyDataSetChanged();
                    // Lowers the counter by one so one more selection event, such as the one
                    // setSelection(6) causes, passes without opening the length picker or
                    // resetting customMinutes.
                    selectionCount--;
                    lengthSpinner.setSelection(6);
                } else {
                    lengthSpinner.setSelection(Integer.valueOf(values[0]));
                }
                impulseSpinner.setSelection(Integer.valueOf(values[1]));
                seizureTypeSpinner.setSelection(Integer.valueOf(values[2]));
                intensityBar.setProgress(Integer.valueOf(values[3]));
                break;
            case 1:
                // Drug entries keep unit position, drug id and quantity text in their own columns
                // instead of in desc.
                int unitIndex = Integer.valueOf(readValues.get("unit"));
                int drugId = Integer.valueOf(readValues.get("drug"));
                String qty = readValues.get("value");
                // The stored value is a drug id. It is turned back into a spinner position here
                // and into an id again by findDrugId when saving.
                drugSpinner.setSelection(this.diaryDao.findDrugPosition(Integer.valueOf(drugId), patientId));
                quantityField.setText(String.valueOf(qty));
                unitSpinner.setSelection(unitIndex);
                break;
            case 2:
                ownEventNameField.setText(readValues.get("name"));
                break;
            case 3:
                // For a side effect, desc holds the side-effect position followed by the attack
                // intensity.
                values = this.diaryDao.parseIdList(desc);
                sideEffectSpinner.setSelection(Integer.valueOf(values[0]));
                attackIntensityBar.setProgress(Integer.valueOf(values[1]));
                break;
            case 6:
                ovulationSwitch.setChecked(Boolean.valueOf(readValues.get("ovulationCalendar")));
                break;
        }

    }

    /**
     * Builds the column values for the form, every value as a string. Dates go through parseDate
     * and formatIsoDate; the time part is " 00:00" for all-day entries and the parsed hour and
     * minute otherwise.
     */
    final Map collectFields() {
        Map<String, String> values = new HashMap<>();
        String start;
        String end;
        boolean allDay = allDaySwitch.isChecked();
        values.put("allDay", String.valueOf(allDay));
        String date1 = startDateField.getText().toString();
        String date2 = endDateField.getText().toString();
        if (allDay) {
            start = formatIsoDate(parseDate(date1)) + " 00:00";
            end = formatIsoDate(parseDate(date2)) + " 00:00";
            values.put("dateBegin", start);
            values.put("dateEnd", end);
        } else {
            String time1 = startTimeField.getText().toString();
            String time2 = endTimeField.getText().toString();
            start = formatIsoDate(parseDate(date1)) + " " + formatHourMinute(parseTime(time1));
            end = formatIsoDate(parseDate(date2)) + " " + formatHourMinute(parseTime(time2));
            values.put("dateBegin", start);
            values.put("dateEnd", end);
        }
        values.put("note", noteField.getText().toString());

        switch (EntryType.valueOf(eventTypeName)) {
            case Seizure:
                values.put("type", "0");
                int lengthIndex = lengthSpinner.getSelectedItemPosition();
                if (lengthIndex == 6) {
                    // custom length
                    lengthIndex = 0 - customMinutes;
                }
                int impulseIndex = impulseSpinner.getSelectedItemPosition();
                int typeIndex = seizureTypeSpinner.getSelectedItemPosition();
                int intensity = intensityBar.getProgress();

                // Example: position 6 with customMinutes 45, impulse position 1, seizure type 0
                // and intensity 5 gives desc "[-45,1,0,5]", which populateFields reads back.
                values.put("desc", "[" +
                        String.valueOf(lengthIndex) + "," +
                        String.valueOf(impulseIndex) + "," +
                        String.valueOf(typeIndex) + "," +
                        String.valueOf(intensity) + "]");
                break;
            case DrugUse:
                values.put("type", "1");
                // The picked drug name is translated into the drug id before saving.
                values.put("drug", String.valueOf(this.diaryDao.findDrugId(String.valueOf(drugSpinner.getSelectedItem()))));
                // The quantity is stored exactly as typed, without parsing.
                values.put("value", quantityField.getText().toString());
                values.put("unit", String.valueOf(unitSpinner.getSelectedItemPosition()));
                break;
            case OwnEvent:
                values.put("type", "2");
                values.put("name", ownEventNameField.getText().toString());
                break;
            case SideEffect:
                values.put("type", "3");
                int sideEffectIndex = sideEffectSpinner.getSelectedItemPosition();
                int attackIntensity = attackIntensityBar.getProgress();
                values.put("desc", "[" +
                        String.valueOf(sideEffectIndex) + "," +
                        String.valueOf(attackIntensity) + "]");
                break;
            case Menstruation:
                values.put("type", "6");
                values.put("ovulationCalendar", String.valueOf(ovulationSwitch.isChecked()));
                break;
            // These kinds add only their type code to the shared date, all-day and note values.
            case Mood:
                values.put("type", "4");
                break;
            case Pregnancy:
                values.put("type", "5");
                break;
            case Stimulants:
                values.put("type", "7");
                break;
            case Illness:
                values.put("type", "8");
                break;
            case Sleep:
                values.put("type", "9");
                break;
        }
        return values;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnRangeSavedListener. Otherwise attaching
        // fails with a message naming the activity.
        try {
            mCallback = (OnRangeSavedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRangeSavedListener");
        }
    }

    /**
     * Drops the activity reference on detach; mCallback stays null until the next attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallback = null;
    }

    /**
     * Opens the time picker with this fragment as target, so the result arrives in setTime. A
     * non-empty time is parsed into 24-hour "hour" and "minute" arguments; an empty one sends no
     * arguments.
     */
    void showTimePicker(String initialTime) {
        DialogFragment newFragment = new TimePickerFragment();
        newFragment.setTargetFragment(this, 0);
        if (!initialTime.isEmpty()) {
            Calendar cal = toTimeCalendar(initialTime);
            Bundle args = new Bundle();
            args.putInt("hour", cal.get(Calendar.HOUR_OF_DAY));
            args.putInt("minute", cal.get(Calendar.MINUTE));
            newFragment.setArguments(args);
        }
        newFragment.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Writes the picked time into whichever field matches pickedTimeViewId; if neither matches,
     * nothing changes.
     */
    @Override
    public void setTime(int hour, int minute) {
        Date time = DateTimeUtils.createTime(hour, minute);
        if (pickedTimeViewId == startTimeField.getId()) {
            startTimeField.setText(formatTime(time));
        } else if (pickedTimeViewId == endTimeField.getId()) {
            endTimeField.setText(formatTime(time));
        }
    }

    /**
     * Works like showTimePicker for dates; "month" is Calendar.MONTH, which counts from 0, and
     * setDate later receives year, month and day to rebuild the date.
     */
    void showDatePicker(String initDate) {
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.setTargetFragment(this, 0);
        if (!initDate.isEmpty()) {
            Calendar cal = toCalendarDate(initDate);
            Bundle args = new Bundle();
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putInt("month", cal.get(Calendar.MONTH));
            args.putInt("day", cal.get(Calendar.DAY_OF_MONTH));
            newFragment.setArguments(args);
        }
        newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        if (pickedDateViewId == startDateField.getId()) {
            startDateField.setText(formatDate(date));
        } else if (pickedDateViewId == endDateField.getId()) {
            endDateField.setText(formatDate(date));
        }
    }
}
