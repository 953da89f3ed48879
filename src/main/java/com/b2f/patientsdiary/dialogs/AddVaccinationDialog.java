/*
 * Dialog fragment that creates or edits one patient's vaccination record and the reminder for its
 * next dose. onCreateView reads the edit_mode, patient_id and vaccination_id arguments and fills
 * the drug and physician spinners from DiaryDao. It sets every date and time field to now, and in
 * edit mode overwrites them through populateFields. The package's helper listeners read and write
 * this class's package-private fields: the date listeners set activeDateFieldId before calling
 * showDatePicker, because setDate uses that id to pick which field gets the picked date. The save
 * listener calls collectFormData, validates the result, writes the reminder and the vaccination,
 * and then notifies the host activity captured in onAttach.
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
import com.b2f.patientsdiary.Widgets.MultiSpinnerListener;
import com.b2f.patientsdiary.Widgets.SpinnerFocusListener;
import com.b2f.patientsdiary.Widgets.TimePickerFragment;
import com.b2f.patientsdiary.Widgets.TimePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddVaccinationDialog extends DialogFragment
        implements DatePickerListener, TimePickerListener {


    /**
     * Id of the record being edited, read in onCreateView; -1 when the argument is absent.
     */
    int vaccinationId;
    /**
     * Host activity cast in onAttach and cleared in onDetach; the save listener calls it after a
     * successful write.
     */
    OnVaccinationDataChangedListener listener;
    EditText applicationDateEdit;
    EditText nextDosageEdit;
    EditText nextDosageTimeEdit;
    MultiSpinner drugSpinner;
    /**
     * View id of the date field that the open date picker should fill; the click listeners set it
     * before each picker opens.
     */
    int activeDateFieldId;
    boolean editMode;
    int patientId;
    DiaryDao vaccinationRepository;
    /**
     * String values keyed by column name. It is loaded from the repository in edit mode and
     * replaced by collectFormData on save, and updateReminder and insertReminderFromForm read it,
     * so it must hold current form data before either is called.
     */
    Map vaccinationData;
    private DatabaseHelper dbHelper;
    private EditText nameEdit;
    private EditText batchEdit;
    private Spinner physicianSpinner;
    private EditText noteEdit;
    private Button doneButton;
    private Button cancelButton;
    private Switch reminderSwitch;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        vaccinationRepository = new DiaryDao(getActivity(), dbHelper);

        // When an argument is missing, editing defaults to off and both ids default to -1.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        vaccinationId = getArguments().getInt("vaccination_id", -1);
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.add_vaccination_dialog, container, false);
        drugSpinner = view.findViewById(R.id.vaccination_drug_sp);
        physicianSpinner = view.findViewById(R.id.vaccination_physician_sp);
        reminderSwitch = view.findViewById(R.id.vaccination_reminder_sw);
        nameEdit = view.findViewById(R.id.vaccination_name_et);
        batchEdit = view.findViewById(R.id.vaccination_batch_et);
        applicationDateEdit = view.findViewById(R.id.application_date_et);
        nextDosageEdit = view.findViewById(R.id.next_dosage_et);
        nextDosageTimeEdit = view.findViewById(R.id.next_dosage_time_et);
        noteEdit = view.findViewById(R.id.vaccination_note_et);
        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // If the patient has no drugs, the spinner gets no items, and a touch listener shows a
        // notice instead of opening it.
        List drugList = vaccinationRepository.listDrugNames(patientId);
        if (!drugList.isEmpty()) {
            MultiSpinnerListener drugListener = new DrugSelectionListener(this);
            String defaultText = getResources().getString(R.string.drugs);
            drugSpinner.setItems(drugList, defaultText, drugListener);
        } else {
            // Add listener which informs user when no drugs
            drugSpinner.setOnTouchListener(new NewDrugTouchListener(this));
        }
        // Physicians are listed for all patients; with none, a touch listener takes over the
        // spinner in the same way.
        List physicianNameList = vaccinationRepository.listDoctorNames();
        if (!physicianNameList.isEmpty()) {
            ArrayAdapter physicianDataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, physicianNameList);
            physicianDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            physicianSpinner.setAdapter(physicianDataAdapter);
        } else {
            physicianSpinner.setOnTouchListener(new VaccinationPhysicianTouchListener(this));
        }
        // Each helper listener holds this fragment, so it can reach the fields and methods it
        // needs.
        doneButton.setOnClickListener(new SaveVaccinationListener(this));
        cancelButton.setOnClickListener(new VaccinationCancelClickListener(this));
        applicationDateEdit.setOnClickListener(new ApplicationDateClickListener(this));
        nextDosageEdit.setOnClickListener(new NextDosageDateClickListener(this));
        nextDosageTimeEdit.setOnClickListener(new NextDosageTimeClickListener(this));
        // These defaults show for a new record; populateFields replaces them in edit mode.
        applicationDateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        nextDosageEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        nextDosageTimeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        if (editMode) {
            getDialog().setTitle(R.string.edit_vaccination_dialog_title);
            // The record must be loaded before populateFields, which reads every value from this
            // map.
            vaccinationData = vaccinationRepository.getVaccination(vaccinationId);
            populateFields();
        } else
            getDialog().setTitle(R.string.add_vaccination_dialog_title);
        // The window resizes when the keyboard opens, so the fields stay reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only the buttons close the dialog, so a stray tap outside does not drop the entered
        // data.
        getDialog().setCanceledOnTouchOutside(false);

        physicianSpinner.setOnItemSelectedListener(new SpinnerFocusListener(physicianSpinner));

        return view;
    }

    /**
     * Loads the existing reminder for this patient, overwrites its fields from vaccinationData and
     * writes it back under the same id. Both dateBegin and dateEnd take the next-dose date and
     * time. The active flag becomes "true" only when remind holds the text "true"
     * (case-insensitive); any other text or null gives "false".
     */
    void updateReminder(int reminderId) {
        Map data = vaccinationRepository.getReminder(reminderId, patientId);
        data.put("name", vaccinationData.get("name"));
        data.put("type", "2");
        data.put("other", vaccinationData.get("name"));
        data.put("repeating", "0");
        data.put("active", String.valueOf(Boolean.valueOf((String) vaccinationData.get("remind"))));
        data.put("dateBegin", vaccinationData.get("dateNextApplication"));
        data.put("dateEnd", vaccinationData.get("dateNextApplication"));
        data.put("note", vaccinationData.get("note"));
        vaccinationRepository.updateReminder(data, reminderId);
    }

    /**
     * Builds the same reminder fields as updateReminder in a new map, inserts them for patientId
     * and returns the new id narrowed from long to int.
     */
    final int insertReminderFromForm() {
        Map data = new HashMap();
        data.put("name", vaccinationData.get("name"));
        data.put("type", "2");
        data.put("other", vaccinationData.get("name"));
        data.put("repeating", "0");
        data.put("active", String.valueOf(Boolean.valueOf((String) vaccinationData.get("remind"))));
        data.put("dateBegin", vaccinationData.get("dateNextApplication"));
        data.put("dateEnd", vaccinationData.get("dateNextApplication"));
        data.put("note", vaccinationData.get("note"));
        return (int) vaccinationRepository.insertReminder(data, patientId);
    }

    /**
     * Only the name must be non-empty; the save listener checks the dates separately.
     */
    boolean isValidInput(Map vaccinationValues) {
        return ((String) vaccinationValues.get("name")).length() > 0;
    }

    /**
     * Requires vaccinationData to be loaded. The stored drugName holds a list of ids in the form
     * built by collectFormData, for example "[3, 7]". Each id is mapped to its spinner position,
     * and ids with no position (-1) are skipped.
     */
    private void populateFields() {
        if (vaccinationRepository.countDrugsBefore(patientId, "") > 0) {
            List drugList = vaccinationRepository.listDrugNames(patientId);
            MultiSpinnerListener drugListener = new EmptyDrugSelectionListener(this);
            String defaultText = getResources().getString(R.string.drugs);
            drugSpinner.setItems(drugList, defaultText, drugListener);
            List drugIdList = java.util.Arrays.asList(vaccinationRepository.parseIdList((String) vaccinationData.get("drugName")));
            Iterator iterator = drugIdList.iterator();
            // Walks the iterator until it runs out; each pass marks one selected drug.
            do {
                if (!iterator.hasNext())
                    break;
                String drugId = (String) iterator.next();
                int position = vaccinationRepository.findDrugPosition(Integer.valueOf(drugId), patientId);
                if (position != -1)
                    drugSpinner.setSelectedAtPosition(position);
            } while (true);
        }
        // The value "-1" means no physician was stored, so the spinner keeps its current
        // selection.
        int doctorId = Integer.valueOf((String) vaccinationData.get("doctor")).intValue();
        if (doctorId != -1) {
            int selectedIndex = vaccinationRepository.findDoctorPosition(doctorId);
            physicianSpinner.setSelection(selectedIndex);
        }
        reminderSwitch.setChecked(Boolean.valueOf((String) vaccinationData.get("remind")));
        nameEdit.setText((CharSequence) vaccinationData.get("name"));
        batchEdit.setText((CharSequence) vaccinationData.get("batch"));
        String dateApplication = (String) vaccinationData.get("dateApplication");
        // An empty stored application date falls back to now rather than being parsed.
        if (dateApplication.isEmpty()) {
            applicationDateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        } else {
            applicationDateEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(dateApplication)));
        }
        String dateNextApplication = (String) vaccinationData.get("dateNextApplication");
        // The next dose is stored as one date-and-minute string, so it is parsed once for the date
        // field and once for the time field.
        if (!dateNextApplication.isEmpty()) {
            nextDosageEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(dateNextApplication)));
            nextDosageTimeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.parseDateMinute(dateNextApplication)));
        } else {
            nextDosageEdit.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
            nextDosageTimeEdit.setText(DateTimeUtils.formatTime(DateTimeUtils.now()));
        }
        noteEdit.setText((CharSequence) vaccinationData.get("note"));
    }

    /**
     * Reads every widget into a fresh map of strings, using the keys that the repository and the
     * reminder builders expect.
     */
    final Map collectFormData() {
        Map params = new HashMap();

        List selectedItemsIds = drugSpinner.getSelectedItemsIds();
        if (selectedItemsIds.isEmpty()) {
            params.put("drugName", "");
        } else {
            List drugIds = new ArrayList();
            Integer selectedId;
            // The loop's update clause runs after the body has set selectedId. Each selected
            // spinner index is turned into its item text and then into a drug id, so selections at
            // indexes 0 and 2 whose drugs have ids 3 and 7 store "[3, 7]".
            for (Iterator iterator = selectedItemsIds.iterator(); iterator.hasNext(); drugIds.add(Integer.valueOf(vaccinationRepository.findDrugId(drugSpinner.getItemText(selectedId.intValue())))))
                selectedId = (Integer) iterator.next();

            params.put("drugName", drugIds.toString());
        }

        // Physician
        if (physicianSpinner.getSelectedItem() == null) {
            // With no selected physician, "-1" is stored, matching the check in populateFields.
            params.put("doctor", "-1");
        } else {
            String doctorName = physicianSpinner.getSelectedItem().toString();
            int doctorId = vaccinationRepository.findDoctorIdByName(doctorName);
            params.put("doctor", String.valueOf(doctorId));
        }

        params.put("name", nameEdit.getText().toString());
        params.put("batch", batchEdit.getText().toString());
        // The displayed date is parsed and stored as an ISO date without a time.
        params.put("dateApplication", DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(applicationDateEdit.getText().toString())));
        String nextDosageDate = nextDosageEdit.getText().toString();
        String nextDosageTime = nextDosageTimeEdit.getText().toString();
        // The date and time fields are joined with one space into a single value, in the same form
        // that populateFields parses with parseDateMinute.
        String nextDosageJoined = DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(nextDosageDate)) + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.parseTime(nextDosageTime));
        params.put("dateNextApplication", nextDosageJoined);
        params.put("note", noteEdit.getText().toString());
        // The switch state is stored as "true" or "false".
        params.put("remind", String.valueOf(reminderSwitch.isChecked()));
        return params;
    }

    @Override
    public void onAttach(Activity activity) {
        // A host that does not implement the callback fails here when the dialog attaches, not
        // later when the user saves.
        super.onAttach(activity);

        // Verify that the host activity implements the callback interface
        try {
            // Instantiate the OnVaccinationDataChangedListener so we can send events to the host
            listener = (OnVaccinationDataChangedListener) activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnVaccinationDataChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the detached host activity.
        listener = null;
    }

    /**
     * Shows the time picker to set user-supplied time
     *
     * @param targetTime - current time set in target edittext, if any
     */
    void showTimePicker(String targetTime) {
        // Create a new time picker
        DialogFragment timePickerDialog = new TimePickerFragment();
        // Tell the DialogFragment that this object should receive callback methods
        timePickerDialog.setTargetFragment(this, 0);
        // Set initial values, if any
        if (!targetTime.isEmpty()) {
            // Show initial time
            Calendar initialTime = DateTimeUtils.toTimeCalendar(targetTime);
            Bundle data = new Bundle();
            // HOUR_OF_DAY gives a 24-hour value.
            data.putInt("hour", initialTime.get(Calendar.HOUR_OF_DAY));
            data.putInt("minute", initialTime.get(Calendar.MINUTE));
            timePickerDialog.setArguments(data);
        }
        // The picker reports back through setTime because this fragment is set as its target.
        timePickerDialog.show(getActivity().getSupportFragmentManager(), "timePicker");
    }

    @Override
    public void setTime(int hour, int minute) {
        Date time = DateTimeUtils.createTime(hour, minute);
        nextDosageTimeEdit.setText(DateTimeUtils.formatTime(time));
    }

    /**
     * Shows the date picker to set user-supplied date
     *
     * @param targetDate - current date set in target edittext, if any
     */
    void showDatePicker(String targetDate) {
        // Create a new date picker
        DialogFragment datePickerDialog = new DatePickerFragment();
        // Tell the DialogFragment that this object should receive callback methods
        datePickerDialog.setTargetFragment(this, 0);
        // Set initial values, if any
        if (!targetDate.isEmpty()) {
            // Show initial date
            Calendar initialDate = DateTimeUtils.toCalendarDate(targetDate);
            Bundle data = new Bundle();
            data.putInt("year", initialDate.get(Calendar.YEAR));
            // Calendar.MONTH counts from zero, so January is passed as 0.
            data.putInt("month", initialDate.get(Calendar.MONTH));
            data.putInt("day", initialDate.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setArguments(data);
        }
        datePickerDialog.show(getActivity().getSupportFragmentManager(), "datePicker");
    }


    /**
     * DatePickerListener override
     *
     * @param year  - year selected by user
     * @param month - month selected by user
     * @param day   - day of month selected by user
     */
    @Override
    public void setDate(int year, int month, int day) {
        // Only the field whose id matches activeDateFieldId is updated; any other id leaves both
        // fields unchanged.
        Date selectedDate = DateTimeUtils.createDate(year, month, day);
        if (activeDateFieldId == applicationDateEdit.getId()) {
            applicationDateEdit.setText(DateTimeUtils.formatDate(selectedDate));
        } else if (activeDateFieldId == nextDosageEdit.getId()) {
            nextDosageEdit.setText(DateTimeUtils.formatDate(selectedDate));
        }
    }


}
