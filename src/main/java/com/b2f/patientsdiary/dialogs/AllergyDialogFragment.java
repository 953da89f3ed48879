/*
 * Builds the add/edit allergy dialog. onCreateView reads the fragment arguments, fills the
 * medication and physician spinners from DiaryDao, defaults both date fields to today and, in edit
 * mode, loads the stored allergy through populateFields. Click listeners in the same package call
 * back into collectData, isNameValid and showDatePicker. The date picker returns its choice
 * through setDate, which writes into whichever field's id is held in dateTargetId. Form values
 * travel as a raw Map of strings keyed name, drugs, doctor, active, dateBegin, dateEnd and note,
 * the same keys populateFields reads back.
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
import com.b2f.patientsdiary.Widgets.MultiSpinner;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllergyDialogFragment extends DialogFragment implements DatePickerListener {

    /**
     * Set from the hosting activity in onAttach and cleared in onDetach, so it is null before
     * attach and after detach.
     */
    OnAllergyDataChangedListener listener;

    private DatabaseHelper dbHelper;
    DiaryDao diaryDao;

    MultiSpinner medicationSpinner;
    private Spinner physicianSpinner;
    private Switch activeSwitch;
    private EditText nameEt;
    EditText indicatedFromEt;
    EditText subsidingSymptomsEt;
    private EditText noteEt;
    private Button doneBtn;
    private Button cancelBtn;

    boolean editMode;
    /**
     * Id of the EditText the next picked date goes to; setDate compares it with the two date
     * fields' ids, and any other value makes setDate change nothing.
     */
    int dateTargetId;
    int patientId;
    int allergyId;
    /**
     * A value of 1 applies the prefill name and note and moves the subsiding date ten years ahead;
     * any other value, including the default 0, leaves the form as built.
     */
    private int prefill;
    /**
     * Stored allergy loaded in edit mode; populateFields casts every value it reads to String.
     */
    Map allergyData;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        diaryDao = new DiaryDao(getActivity(), dbHelper);
        // Missing arguments fall back to add mode, ids of -1 and no prefill, but getArguments()
        // itself is used unchecked, so the fragment must be created with an arguments Bundle.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        allergyId = getArguments().getInt("allergy_id", -1);
        prefill = getArguments().getInt("allergy_prefill", 0);
        String prefillName = getArguments().getString("allergy_name", "");
        String prefillNote = getArguments().getString("note", "");

        View view;
        view = inflater.inflate(R.layout.add_allergy_dialog, container, false);

        medicationSpinner = view.findViewById(R.id.allergy_medication_sp);
        physicianSpinner = view.findViewById(R.id.allergy_physician_sp);
         activeSwitch = view.findViewById(R.id.allergy_active_sw);
        nameEt = view.findViewById(R.id.allergy_name_et);
        indicatedFromEt = view.findViewById(R.id.indicated_from_et);
        subsidingSymptomsEt = view.findViewById(R.id.subsiding_symptoms_et);
        noteEt = view.findViewById(R.id.allergy_note_et);
        doneBtn = view.findViewById(R.id.done_btn);
        cancelBtn = view.findViewById(R.id.cancel_btn);

        // With no drugs for the patient the spinner gets no items, only a touch listener, so its
        // selection stays empty and collectData stores an empty drugs string.
        List list = diaryDao.listDrugNames(patientId);
        if (!list.isEmpty()) {
            FocusRefreshListener listener = new FocusRefreshListener(this);
            medicationSpinner.setItems(list, getResources().getString(R.string.drugs), listener);
        } else {
            medicationSpinner.setOnTouchListener(new NoDrugTouchListener(this));
        }
        // With no doctors the spinner never gets an adapter, so getSelectedItem stays null and
        // collectData stores "-1".
        List doctorNames = diaryDao.listDoctorNames();
        if (!doctorNames.isEmpty()) {
            ArrayAdapter<String> adapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, doctorNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            physicianSpinner.setAdapter(adapter);
        } else {
            physicianSpinner.setOnTouchListener(new NoPhysicianTouchListener(this));
        }

        doneBtn.setOnClickListener(new AllergySaveClickListener(this));
        cancelBtn.setOnClickListener(new AllergyCancelClickListener(this));
        indicatedFromEt.setOnClickListener(new AllergyIndicatedDateClickListener(this));
        subsidingSymptomsEt.setOnClickListener(new AllergySubsidedDateClickListener(this));

        // Both dates default to today; the edit-mode load and the prefill block below overwrite
        // them, in that order.
        indicatedFromEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        subsidingSymptomsEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));

        if (editMode) {
            getDialog().setTitle(R.string.edit_allergy_dialog_title);
            allergyData = diaryDao.getAllergy(allergyId, patientId);
            populateFields();
        }
        else {
            getDialog().setTitle(R.string.add_allergy_dialog_title);
        }

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getDialog().setCanceledOnTouchOutside(false);
        medicationSpinner.setOnItemSelectedListener(new SpinnerFocusListener(medicationSpinner));
        physicianSpinner.setOnItemSelectedListener(new SpinnerFocusListener(physicianSpinner));
        // Runs after populateFields, so in edit mode a prefill of 1 still replaces the loaded
        // name, note and subsiding date; the new end is ten calendar years after today, computed
        // with Calendar.add.
        if (prefill == 1) {
            nameEt.setText(prefillName);
            noteEt.setText(prefillNote);
            Date d1 = DateTimeUtils.now();
            Calendar c1 = Calendar.getInstance();
            c1.setTime(d1);
            c1.add(Calendar.YEAR, 10);
            Date d2 = c1.getTime();
            subsidingSymptomsEt.setText(DateTimeUtils.formatDate(d2));
        }

        return view;
    }

    /**
     * Only an empty name fails; a name of spaces passes because nothing is trimmed. Expects a map
     * from collectData, where name is never null.
     */
    boolean isNameValid(Map data) {
        String name = (String) data.get("name");
        return name.length() > 0;
    }

    private void populateFields() {
        // Rebuilds the medication items with CheckedItemsListener only when countDrugsBefore
        // reports drugs, then ticks each stored drug id at its current list position; ids whose
        // position is -1 are skipped.
        if (diaryDao.countDrugsBefore(patientId, "") > 0) {
            List list = diaryDao.listDrugNames(patientId);
            CheckedItemsListener listener = new CheckedItemsListener(this);
            medicationSpinner.setItems(list, getResources().getString(R.string.drugs), listener);
            String storedDrugIds = (String) allergyData.get("drugs");
            List<String> drugIds = java.util.Arrays.asList(diaryDao.parseIdList(storedDrugIds));
            int drugPosition;
            for (String drugId : drugIds) {
                drugPosition = diaryDao.findDrugPosition(Integer.valueOf(drugId), patientId);
                if (drugPosition != -1) {
                    medicationSpinner.setSelectedAtPosition(drugPosition);
                }
            }
        }
        // The doctor is stored as a string id, and -1 means none, so the physician spinner then
        // keeps its default selection.
        int doctorID = Integer.valueOf((String) allergyData.get("doctor"));
        if (doctorID != -1) {
            int position = diaryDao.findDoctorPosition(doctorID);
            physicianSpinner.setSelection(position);
        }
        activeSwitch.setChecked(Boolean.valueOf((String) allergyData.get("active")));
        nameEt.setText((CharSequence) allergyData.get("name"));
        // An empty stored date falls back to today; otherwise the ISO string is parsed and shown
        // in the display format.
        String indicated = (String) allergyData.get("dateBegin");
        if (indicated.isEmpty()) {
            indicatedFromEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            indicatedFromEt.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(indicated)));
        }
        String subsiding = (String) allergyData.get("dateEnd");
        if (subsiding.isEmpty()) {
            subsidingSymptomsEt.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            subsidingSymptomsEt.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(subsiding)));
        }
        noteEt.setText((CharSequence) allergyData.get("note"));
    }

    /**
     * Turns the form into the storage map. Ticked positions become drug ids by looking up each
     * item's text, and the id list is written in List.toString form, for example ids 3 and 7 give
     * "[3, 7]". Dates are converted from the display format to ISO.
     */
    final Map collectData() {
        Map result = new HashMap();

        String temp;
        List<Integer> selectedPositions = medicationSpinner.getSelectedItemsIds();
        if (selectedPositions.isEmpty()) {
            result.put("drugs", "");
        } else {
            List<Integer> drugIds = new ArrayList<>();
            for (int listItem : selectedPositions) {
                temp = medicationSpinner.getItemText(listItem);
                drugIds.add(diaryDao.findDrugId(temp));
            }
            result.put("drugs", drugIds.toString());
        }

        // Null when the physician spinner never got an adapter because the doctor list was empty.
        if (physicianSpinner.getSelectedItem() == null) {
            result.put("doctor", "-1");
        } else {
            String doctorName = physicianSpinner.getSelectedItem().toString();
            result.put("doctor", String.valueOf(diaryDao.findDoctorIdByName(doctorName)));
        }
        result.put("active", String.valueOf(activeSwitch.isChecked()));
        result.put("name", nameEt.getText().toString());
        temp = indicatedFromEt.getText().toString();
        result.put("dateBegin", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(temp)));
        temp = subsidingSymptomsEt.getText().toString();
        result.put("dateEnd", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(temp)));
        result.put("note", noteEt.getText().toString());

        return result;
    }

    @Override
    public void setDate(int year, int month, int day) {
        // The month is passed on exactly as the picker reported it.
        Date date = DateTimeUtils.createDate(year, month, day);
        if (dateTargetId == indicatedFromEt.getId())
            indicatedFromEt.setText(DateTimeUtils.formatDate(date));
        else if (dateTargetId == subsidingSymptomsEt.getId())
            subsidingSymptomsEt.setText(DateTimeUtils.formatDate(date));
    }

    /**
     * An empty previousInput sends no arguments, so the picker picks its own start. Otherwise the
     * field's text is split into year, zero-based Calendar month and day. The target fragment link
     * is how the picker can reach setDate on this fragment.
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

    /**
     * The hosting activity must implement OnAllergyDataChangedListener. Otherwise attaching throws a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rethrows with the activity's name so the failing host is identifiable.
        try {
            listener = (OnAllergyDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnAllergyDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment holds no reference to the activity after detach.
        listener = null;
    }
}
