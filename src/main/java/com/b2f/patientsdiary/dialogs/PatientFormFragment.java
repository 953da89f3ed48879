/*
 * Dialog for adding or editing one diary entry of a patient. onCreateView binds the views and
 * fills the spinners from string arrays and the patient's drug names. In edit mode it loads the
 * stored record through DiaryDao and copies it into the widgets with fillForm. Helper listener
 * classes receive this fragment and use its package-visible fields and methods, such as the
 * pickers, the applicator site dialogs and the Other input dialog, whose results land back in
 * those fields. collectFormData turns the widgets into a map of strings under the same keys
 * fillForm reads.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

/**
 * Raw ArrayAdapter and Map types are used throughout, which is why unchecked warnings are
 * suppressed.
 */
@SuppressWarnings("unchecked")
public class PatientFormFragment extends android.support.v4.app.DialogFragment implements DatePickerListener, TimePickerListener , ApSiteListener, ApPenSiteListener {

    EditText dateEditText, timeEditText, noteEditText;
    private EditText noteBottomEditText, pillAmountEditText1, pillAmountBeforeEditText1, pillAmountAfterEditText1;
    private EditText pillAmountEditText2, pillAmountBeforeEditText2, pillAmountAfterEditText2;
    private EditText pillAmountEditText3, pillAmountBeforeEditText3, pillAmountAfterEditText3;
    private SeekBar feelingSeekBar;
    Spinner applicatorSpinner;
    private Spinner drugNameSpinner1, drugNameSpinner2, drugNameSpinner3;
    private Switch reactionSwitch;
    private Button doneButton, cancelButton;
    private ImageView addDrugIcon;

    /**
     * Item arrays behind the spinners. Index 8 of sideEffectsItems and index 3 of each substance
     * array are the Other entries whose labels fillForm rewrites to include the typed text.
     * applicationPlace indexes injectionPlaces or penPlaces to get the site label.
     */
    String[] sideEffectsItems, substanceItems1, substanceItems2, substanceItems3, injectionPlaces, penPlaces;
    /**
     * Free text typed for an Other choice. collectFormData saves it only while the matching
     * spinner sits on its Other position.
     */
    String sideEffectsOther, substanceOther1, substanceOther2, substanceOther3;

    NDSpinner sideEffectsSpinner, substanceSpinner1, substanceSpinner2, substanceSpinner3;

    ArrayAdapter sideEffectsAdapter, substanceAdapter1, substanceAdapter2, substanceAdapter3;

    TextView applicationPlaceView;

    View drugSectionFirst, drugSectionSecond, drugSectionThird;

    /**
     * Stored record loaded in edit mode. Every value is read as a String and parsed where a number
     * or boolean is needed.
     */
    Map rsData;

    boolean editMode;
    /**
     * Each offset counts selection callbacks for one spinner, and the listener acts only once its
     * counter exceeds 1, so the first callback after setup is ignored. drugCount is the number of
     * drug sections in use (0 to 3); collectFormData saves sections 1 through drugCount.
     */
    int applicationPlace, rsId, patientId, sideEffectsOffset, drugCount, substanceOffset1, substanceOffset2, substanceOffset3;

    DiaryDao rsRepository;

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null while the fragment is
     * detached.
     */
    Refreshable listener;

    private DatabaseHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new DatabaseHelper and DiaryDao are created every time the view is built.
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        rsRepository = new DiaryDao(getActivity(), dbHelper);
        // Arguments must be present. edit_mode defaults to false, and patient_id and rs_id default
        // to -1 when absent.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        rsId = getArguments().getInt("rs_id", -1);

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.add_avonex_dialog, container, false);

        applicationPlace = 0;

        // The counters restart at 0 on every view creation, so each listener again skips its first
        // callback.
        drugCount = 0;
        sideEffectsOffset = 0;
        substanceOffset1 = 0;
        substanceOffset2 = 0;
        substanceOffset3 = 0;

        injectionPlaces = getActivity().getResources().getStringArray(R.array.avonex_application_place_injection_array);
        penPlaces = getActivity().getResources().getStringArray(R.array.avonex_application_place_pen_array);

        dateEditText = rootView.findViewById(R.id.date_et);
        timeEditText = rootView.findViewById(R.id.time_et);
        applicatorSpinner = rootView.findViewById(R.id.applicator_kind_sp);
        applicationPlaceView = rootView.findViewById(R.id.application_place_tv);
        reactionSwitch = rootView.findViewById(R.id.reaction_sw);
        noteEditText = rootView.findViewById(R.id.note_et);
        feelingSeekBar = rootView.findViewById(R.id.feeling_after_application_sb);
        sideEffectsSpinner = rootView.findViewById(R.id.side_effects_sp);
        addDrugIcon = rootView.findViewById(R.id.drug_section_add_iv);

        drugSectionFirst = rootView.findViewById(R.id.drug_section_first);
        substanceSpinner1 = drugSectionFirst.findViewById(R.id.active_substance_sp);
        drugNameSpinner1 = drugSectionFirst.findViewById(R.id.drug_name_sp);
        pillAmountEditText1 = drugSectionFirst.findViewById(R.id.pill_amount_et);
        pillAmountBeforeEditText1 = drugSectionFirst.findViewById(R.id.pill_amount_before_et);
        pillAmountAfterEditText1 = drugSectionFirst.findViewById(R.id.pill_amount_after_et);

        drugSectionSecond = rootView.findViewById(R.id.drug_section_second);
        substanceSpinner2 = drugSectionSecond.findViewById(R.id.active_substance_sp);
        drugNameSpinner2 = drugSectionSecond.findViewById(R.id.drug_name_sp);
        pillAmountEditText2 = drugSectionSecond.findViewById(R.id.pill_amount_et);
        pillAmountBeforeEditText2 = drugSectionSecond.findViewById(R.id.pill_amount_before_et);
        pillAmountAfterEditText2 = drugSectionSecond.findViewById(R.id.pill_amount_after_et);

        drugSectionThird = rootView.findViewById(R.id.drug_section_third);
        substanceSpinner3 = drugSectionThird.findViewById(R.id.active_substance_sp);
        drugNameSpinner3 = drugSectionThird.findViewById(R.id.drug_name_sp);
        pillAmountEditText3 = drugSectionThird.findViewById(R.id.pill_amount_et);
        pillAmountBeforeEditText3 = drugSectionThird.findViewById(R.id.pill_amount_before_et);
        pillAmountAfterEditText3 = drugSectionThird.findViewById(R.id.pill_amount_after_et);

        noteBottomEditText = rootView.findViewById(R.id.note_bottom_et);

        doneButton = rootView.findViewById(R.id.done_btn);
        cancelButton = rootView.findViewById(R.id.cancel_btn);

        dateEditText.setOnClickListener(new PatientFormDateClickListener(this));
        timeEditText.setOnClickListener(new PatientFormTimeClickListener(this));

        // Date and time default to now; in edit mode fillForm overwrites them.
        dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        timeEditText.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));

        // The reaction note starts enabled only if the reaction switch is already on.
        noteEditText.setEnabled(reactionSwitch.isChecked());
        reactionSwitch.setOnCheckedChangeListener(new EnableToggleListener(this));

        String[] kindItems = getResources().getStringArray(R.array.avonex_applicator_kind);

        ArrayAdapter kindAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, kindItems);
        kindAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        applicatorSpinner.setAdapter(kindAdapter);
        applicatorSpinner.setOnItemSelectedListener(new KindSelectionListener(this));

        // The spinner position picks the place list: 1 is injection, 2 is pen, 0 is none. With
        // applicationPlace at 0, the first label of the chosen list is shown.
        if (applicatorSpinner.getSelectedItemPosition() == 1) {
            applicationPlaceView.setText(injectionPlaces[applicationPlace]);
        }
        else if (applicatorSpinner.getSelectedItemPosition() == 2) {
            applicationPlaceView.setText(penPlaces[applicationPlace]);
        }
        else if (applicatorSpinner.getSelectedItemPosition() == 0) {
            applicationPlaceView.setText(R.string.none);
        }
        applicationPlaceView.setOnClickListener(new ApplicationPlaceClickListener(this));

        addDrugIcon.setOnClickListener(new AddRowClickListener(this));

        sideEffectsItems = getResources().getStringArray(R.array.avonex_side_effects_array);
        sideEffectsAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, sideEffectsItems);
        sideEffectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sideEffectsSpinner.setAdapter(sideEffectsAdapter);
        sideEffectsSpinner.setOnItemSelectedListener(new PatientFormSideEffectsListener(this));

        // Each drug section is loaded separately and gets its own adapter. This lets fillForm
        // rewrite the Other label at index 3 for one section without changing the others.
        substanceItems1 = getResources().getStringArray(R.array.avonex_active_substance_array);
        substanceAdapter1 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, substanceItems1);
        substanceAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        substanceItems2 = getResources().getStringArray(R.array.avonex_active_substance_array);
        substanceAdapter2 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, substanceItems2);
        substanceAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        substanceItems3 = getResources().getStringArray(R.array.avonex_active_substance_array);
        substanceAdapter3 = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, substanceItems3);
        substanceAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        substanceSpinner1.setAdapter(substanceAdapter1);
        substanceSpinner2.setAdapter(substanceAdapter2);
        substanceSpinner3.setAdapter(substanceAdapter3);

        substanceSpinner1.setOnItemSelectedListener(new FirstSubstanceSpinnerListener(this));
        substanceSpinner2.setOnItemSelectedListener(new SecondSubstanceSpinnerListener(this));
        substanceSpinner3.setOnItemSelectedListener(new ThirdSubstanceSpinnerListener(this));

        // One adapter over the patient's drug names is shared by all three name spinners. A stored
        // drug_*_name value is a position in this list.
        List drugNames = rsRepository.listDrugNames(patientId);

        if (!drugNames.isEmpty()) {
            ArrayAdapter arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, drugNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            drugNameSpinner1.setAdapter(arrayAdapter);
            drugNameSpinner2.setAdapter(arrayAdapter);
            drugNameSpinner3.setAdapter(arrayAdapter);
        }
        else {
            // With no drug names, the name spinners get no adapter; touching one shows the no-drug
            // info dialog instead.
            drugNameSpinner1.setOnTouchListener(new DrugOneTouchListener(this));
            drugNameSpinner2.setOnTouchListener(new DrugTwoTouchListener(this));
            drugNameSpinner3.setOnTouchListener(new DrugThreeTouchListener(this));
        }

        doneButton.setOnClickListener(new PatientFormSaveClickListener(this));
        cancelButton.setOnClickListener(new PatientFormCancelClickListener(this));

        // fillForm runs only after all adapters and listeners are set, so its setSelection calls
        // have items to select.
        if (editMode) {
            getDialog().setTitle(R.string.edit_rs_dialog_title);
            rsData = rsRepository.getRs(rsId, patientId);

            fillForm();
        }
        else {
            getDialog().setTitle(R.string.add_rs_dialog_title);
        }

        // The window resizes when the soft keyboard opens, and a tap outside does not dismiss the
        // dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);

        return rootView;
    }

    /**
     * Input field for spinner's item "Other"
     */
    void showOtherInputDialog(int requestId) {
        LinearLayout content = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.input_field, null);
        final EditText input = content.findViewById(R.id.input_et);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // requestId is handed to OtherTextEditListener together with the input field, so the OK
        // handler can tell which spinner asked; ThirdSubstanceSpinnerListener passes 4. Cancel
        // only closes the dialog.
        builder
                .setTitle(R.string.other)
                .setView(content)
                .setPositiveButton(R.string.ok, new OtherTextEditListener(this, requestId, input))
                .setNegativeButton(R.string.cancel, null);

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shown by the three drug-name touch listeners when the patient has no drug names: an alert
     * with only an OK button, built from the no_drug and new_drug_info strings.
     */
    final void showNewDrugInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.new_drug_info)
                .setTitle(R.string.no_drug)
                .setPositiveButton(R.string.ok, new DismissClickListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Copies rsData into the widgets and needs the adapters from onCreateView to exist first.
     * Numbers are stored as strings and parsed with Integer.valueOf, so a missing or non-numeric
     * value throws NumberFormatException.
     */
    private void fillForm() {
        String datetime = (String) rsData.get("datetime");

        // An empty stored datetime falls back to now. Otherwise it is parsed to minute precision
        // and split into the date field and the time field.
        if (datetime.isEmpty()) {
            dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
            timeEditText.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        }
        else {
            dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(datetime)));
            timeEditText.setText(DateTimeUtils.formatTime(DateTimeUtils.parseDateMinute(datetime)));
        }

        int applicatorKind = Integer.valueOf((String) rsData.get("app_kind"));
        // app_kind is the applicator spinner position, and app_place is an index into that kind's
        // list. For example, kind 2 with place 3 shows penPlaces[3].
        applicatorSpinner.setSelection(applicatorKind);

        applicationPlace = Integer.valueOf((String) rsData.get("app_place"));

        if (applicatorKind == 1) {
            applicationPlaceView.setText(injectionPlaces[applicationPlace]);
        }
        else if (applicatorKind == 2) {
            applicationPlaceView.setText(penPlaces[applicationPlace]);
        }
        else if (applicatorKind == 0) {
            applicationPlaceView.setText(R.string.none);
        }

        // Boolean.valueOf gives true only for "true" in any letter case; anything else, null
        // included, leaves the switch off.
        reactionSwitch.setChecked(Boolean.valueOf((String) rsData.get("reaction")));
        noteEditText.setEnabled(reactionSwitch.isChecked());
        noteEditText.setText((CharSequence) rsData.get("reaction_note"));

        // Feeling is stored 1-based while the seek bar is 0-based. A stored 5 sets progress 4, and
        // collectFormData adds the 1 back.
        feelingSeekBar.setProgress(Integer.valueOf((String) rsData.get("feeling")) - 1);

        int sideEffectId = Integer.valueOf((String) rsData.get("side_effects"));

        // Position 8 is Other, and its label becomes Other (text). Lowering the offset from 0 to
        // -1 makes the listener skip one more callback, so restoring this choice does not reopen
        // the input dialog.
        if (sideEffectId == 8) {
            sideEffectsOther = (String) rsData.get("side_effects_other");
            sideEffectsItems[8] = getResources().getString(R.string.other) + " (" + sideEffectsOther + ")";
            sideEffectsAdapter.notifyDataSetChanged();
            sideEffectsOffset--;
        }

        sideEffectsSpinner.setSelection(sideEffectId);

        // Sections are checked in order, so drugCount ends at the highest active section. If
        // drug_three_active is true, drugCount is 3.
        if (Boolean.valueOf((String) rsData.get("drug_one_active"))) {
            drugCount = 1;

            drugSectionFirst.setVisibility(View.VISIBLE);

            int substanceId1 = Integer.valueOf((String) rsData.get("drug_one_as"));

            // Index 3 is the substance Other entry and is handled the same way as side effect 8.
            if (substanceId1 == 3) {
                substanceOther1 = (String) rsData.get("drug_one_as_other");
                substanceItems1[3] = getResources().getString(R.string.other) + " (" + substanceOther1 + ")";
                substanceAdapter1.notifyDataSetChanged();
                substanceOffset1--;
            }

            substanceSpinner1.setSelection(substanceId1);

            // drug_one_name holds a position in the shared drug-name adapter, not the name text.
            drugNameSpinner1.setSelection(Integer.valueOf((String) rsData.get("drug_one_name")));
            pillAmountEditText1.setText((CharSequence) rsData.get("drug_one_pill_dose"));
            pillAmountBeforeEditText1.setText((CharSequence) rsData.get("drug_one_pill_cnt_before"));
            pillAmountAfterEditText1.setText((CharSequence) rsData.get("drug_one_pill_cnt_after"));
        }
        if (Boolean.valueOf((String) rsData.get("drug_two_active"))) {
            drugCount = 2;

            drugSectionSecond.setVisibility(View.VISIBLE);

            int substanceId2 = Integer.valueOf((String) rsData.get("drug_two_as"));

            if (substanceId2 == 3) {
                substanceOther2 = (String) rsData.get("drug_two_as_other");
                substanceItems2[3] = getResources().getString(R.string.other) + " (" + substanceOther2 + ")";
                substanceAdapter2.notifyDataSetChanged();
                substanceOffset2--;
            }

            substanceSpinner2.setSelection(substanceId2);

            drugNameSpinner2.setSelection(Integer.valueOf((String) rsData.get("drug_two_name")));
            pillAmountEditText2.setText((CharSequence) rsData.get("drug_two_pill_dose"));
            pillAmountBeforeEditText2.setText((CharSequence) rsData.get("drug_two_pill_cnt_before"));
            pillAmountAfterEditText2.setText((CharSequence) rsData.get("drug_two_pill_cnt_after"));
        }
        if (Boolean.valueOf((String) rsData.get("drug_three_active"))) {
            drugCount = 3;

            drugSectionThird.setVisibility(View.VISIBLE);

            int substanceId3 = Integer.valueOf((String) rsData.get("drug_three_as"));

            if (substanceId3 == 3) {
                substanceOther3 = (String) rsData.get("drug_three_as_other");
                substanceItems3[3] = getResources().getString(R.string.other) + " (" + substanceOther3 + ")";
                substanceAdapter3.notifyDataSetChanged();
                substanceOffset3--;
            }

            substanceSpinner3.setSelection(substanceId3);

            drugNameSpinner3.setSelection(Integer.valueOf((String) rsData.get("drug_three_name")));
            pillAmountEditText3.setText((CharSequence) rsData.get("drug_three_pill_dose"));
            pillAmountBeforeEditText3.setText((CharSequence) rsData.get("drug_three_pill_cnt_before"));
            pillAmountAfterEditText3.setText((CharSequence) rsData.get("drug_three_pill_cnt_after"));
        }

        noteBottomEditText.setText((CharSequence) rsData.get("note"));
    }

    /**
     * Builds a new map of string values from the current widgets under the keys fillForm reads. It
     * does not store anything itself.
     */
    final Map collectFormData() {
        Map data = new HashMap();

        String date = dateEditText.getText().toString();
        String time = timeEditText.getText().toString();
        // The date and time are re-parsed from the displayed text and saved as the ISO date, a
        // space, then the formatHourMinute time. The fields must therefore hold text that
        // DateTimeUtils can parse.
        data.put("datetime", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(date))
                + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.parseTime(time)));
        data.put("app_kind", String.valueOf(applicatorSpinner.getSelectedItemPosition()));
        data.put("app_place", String.valueOf(applicationPlace));
        data.put("reaction", String.valueOf(reactionSwitch.isChecked()));
        data.put("reaction_note", noteEditText.getText().toString());
        // Progress 0 is saved as feeling 1.
        data.put("feeling", String.valueOf(feelingSeekBar.getProgress() + 1));
        data.put("side_effects", String.valueOf(sideEffectsSpinner.getSelectedItemPosition()));

        // The Other text is saved only while position 8 is selected; otherwise the key is absent.
        if (sideEffectsSpinner.getSelectedItemPosition() == 8) {
            data.put("side_effects_other", sideEffectsOther);
        }

        // All three flags start false, and each block below turns its section on once drugCount
        // reaches it. For example, drugCount 2 saves drugs one and two, leaves drug_three_active
        // false, and writes no other drug_three keys.
        data.put("drug_one_active", String.valueOf(false));
        data.put("drug_two_active", String.valueOf(false));
        data.put("drug_three_active", String.valueOf(false));

        if (drugCount > 0) {
            data.put("drug_one_active", String.valueOf(true));
            data.put("drug_one_as", String.valueOf(substanceSpinner1.getSelectedItemPosition()));

            if (substanceSpinner1.getSelectedItemPosition() == 3) {
                data.put("drug_one_as_other", substanceOther1);
            }

            // Saved as a position, which matches fillForm's setSelection.
            data.put("drug_one_name", String.valueOf(drugNameSpinner1.getSelectedItemPosition()));
            data.put("drug_one_pill_dose", pillAmountEditText1.getText().toString());
            data.put("drug_one_pill_cnt_before", pillAmountBeforeEditText1.getText().toString());
            data.put("drug_one_pill_cnt_after", pillAmountAfterEditText1.getText().toString());
        }
        if (drugCount > 1) {
            data.put("drug_two_active", String.valueOf(true));
            data.put("drug_two_as", String.valueOf(substanceSpinner2.getSelectedItemPosition()));

            if (substanceSpinner2.getSelectedItemPosition() == 3) {
                data.put("drug_two_as_other", substanceOther2);
            }

            data.put("drug_two_name", String.valueOf(drugNameSpinner2.getSelectedItemPosition()));
            data.put("drug_two_pill_dose", pillAmountEditText2.getText().toString());
            data.put("drug_two_pill_cnt_before", pillAmountBeforeEditText2.getText().toString());
            data.put("drug_two_pill_cnt_after", pillAmountAfterEditText2.getText().toString());
        }
        if (drugCount > 2) {
            data.put("drug_three_active", String.valueOf(true));
            data.put("drug_three_as", String.valueOf(substanceSpinner3.getSelectedItemPosition()));

            if (substanceSpinner3.getSelectedItemPosition() == 3) {
                data.put("drug_three_as_other", substanceOther3);
            }

            data.put("drug_three_name", String.valueOf(drugNameSpinner3.getSelectedItemPosition()));
            data.put("drug_three_pill_dose", pillAmountEditText3.getText().toString());
            data.put("drug_three_pill_cnt_before", pillAmountBeforeEditText3.getText().toString());
            data.put("drug_three_pill_cnt_after", pillAmountAfterEditText3.getText().toString());
        }

        data.put("note", noteBottomEditText.getText().toString());

        return data;
    }

    /**
     * The host activity must implement Refreshable. Otherwise a ClassCastException
     * naming the activity is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (Refreshable) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() +
                    " must implement Refreshable");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the reference cleared, the fragment holds no activity it has left; listener stays
        // null until the next onAttach.
        listener = null;
    }

    /**
     * Opens a TimePickerFragment that targets this fragment and reports back through setTime. A
     * non-empty time string preselects its hour and minute; an empty one passes no arguments.
     */
    void showTimePicker(String time) {
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.setTargetFragment(this, 0);

        if (!time.isEmpty()) {
            Calendar c = DateTimeUtils.toTimeCalendar(time);

            Bundle b = new Bundle();
            b.putInt("hour", c.get(Calendar.HOUR_OF_DAY));
            b.putInt("minute", c.get(Calendar.MINUTE));
            timePicker.setArguments(b);
        }

        timePicker.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    // TimePicker callback
    @Override
    public void setTime(int hour, int minute) {
        Date date = DateTimeUtils.createTime(hour, minute);

        // Only the time field changes here. collectFormData combines it with the date field later.
        timeEditText.setText(DateTimeUtils.formatTime(date));
    }

    /**
     * Works like showTimePicker. The month is taken from Calendar.MONTH, which is 0-based, so
     * January is passed as 0.
     */
    void showDatePicker(String date) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setTargetFragment(this, 0);

        if (!date.isEmpty()) {
            Calendar c = DateTimeUtils.toCalendarDate(date);

            Bundle b = new Bundle();
            b.putInt("year", c.get(Calendar.YEAR));
            b.putInt("month", c.get(Calendar.MONTH));
            b.putInt("day", c.get(Calendar.DAY_OF_MONTH));
            datePicker.setArguments(b);
        }

        datePicker.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    // DatePicker callback
    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);

        dateEditText.setText(DateTimeUtils.formatDate(date));
    }

    /**
     * Opens the site picker for the applicator kind, 1 for injection and 2 for pen; any other
     * value, such as 0, only shows a toast. The chosen site comes back through onSiteSelected or
     * onPenSiteSelected.
     */
    void showApplicatorDialog(int applicatorKind) {
        if (applicatorKind == 1) {
            AvonexInjectionDialog injectionDialog = new AvonexInjectionDialog();
            injectionDialog.setTargetFragment(this, 0);
            injectionDialog.show(getActivity().getSupportFragmentManager(), "avonexInjection");

           }
        else if (applicatorKind == 2) {
            AvonexApPenDialog penDialog = new AvonexApPenDialog();
            penDialog.setTargetFragment(this, 0);
            penDialog.show(getActivity().getSupportFragmentManager(), "avonexPen");

        }
        else {
            Toast.makeText(getActivity(), R.string.no_applicator, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSiteSelected(int siteId) {
        // siteId indexes injectionPlaces and is saved as app_place when the form is collected.
        this.applicationPlace = siteId;
        applicationPlaceView.setText(injectionPlaces[this.applicationPlace]);
    }


    @Override
    public void onPenSiteSelected(int siteId) {
        // Same as onSiteSelected, but the index is looked up in penPlaces.
        this.applicationPlace = siteId;
        applicationPlaceView.setText(penPlaces[this.applicationPlace]);
    }
}
