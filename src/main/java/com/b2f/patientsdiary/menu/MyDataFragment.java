/*
 * Shows one patient's stored details next to two lists, upcoming reminders and quick-view entries,
 * both filtered by a start date and a search text, and turns taps on those lists into edit dialogs
 * or tab switches. onCreate reads patient_id and since_date from the fragment arguments and opens
 * the DiaryDao. onCreateView binds the views and click listeners. onResume rebuilds both adapters
 * and reloads the details, so the screen reflects database changes each time the fragment comes
 * back. List clicks and the context menu go through handleListItemAction, which asks the DAO for
 * the database id at a list position using the same patientId, sinceDate and searchQuery the
 * adapters were built with.
 */
package com.b2f.patientsdiary.menu;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Section;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.adapter.QuickViewAdapter;
import com.b2f.patientsdiary.adapter.ReminderSmallListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.database.RecordType;
import com.b2f.patientsdiary.dialogs.PatientFormFragment;
import com.b2f.patientsdiary.dialogs.AddDrugDialog;
import com.b2f.patientsdiary.dialogs.AddEventFragment;
import com.b2f.patientsdiary.dialogs.AddVaccinationDialog;
import com.b2f.patientsdiary.dialogs.AllergyDialogFragment;
import com.b2f.patientsdiary.dialogs.BmiDialogFragment;
import com.b2f.patientsdiary.dialogs.CardioDialogFragment;
import com.b2f.patientsdiary.dialogs.GlycoDialog;
import com.b2f.patientsdiary.dialogs.MedicalReportDialog;
import com.b2f.patientsdiary.dialogs.ReminderDialogFragment;
import com.b2f.patientsdiary.dialogs.TecfideraDialog;
import com.b2f.patientsdiary.epi.EventType;

import java.util.Map;

public class MyDataFragment extends Fragment {
    // Patient details
    private int patientId;
    private TextView nameView, surnameView, titleView, sexView;
    private TextView statusView, dobView, streetView, zipCityView;
    private TextView phoneView, emailView, motherAnamnesisView, fatherAnamnesisView;
    private TextView anamnesisView, bloodGroupView;

    // Data sources and helpers
    private DatabaseHelper dbHelper;
    /**
     * Package-private so DeleteReminderClickListener can call deleteReminder on it through its
     * fragment reference.
     */
    DiaryDao dataSource;
    /**
     * Raw map returned by getPatient; showPatientDetails replaces it on every call and casts its
     * values to String or CharSequence.
     */
    private Map patientData;
    // Medical report lists and adapters
    private ListView remindersList, quickViewList;
    private ReminderSmallListAdapter remindersAdapter;
    private QuickViewAdapter quickViewAdapter;

    // Additional details
    private MeasureSubmenuFragment measureFragment;
    /**
     * Starts as the since_date argument, or null when that argument is absent; setSinceDate
     * replaces it, and the adapters and the position-to-id lookups all read it.
     */
    private String sinceDate;
    /**
     * Null until setSearchQuery is called; SearchViewListener sets it back to null whenever the
     * search item expands or collapses.
     */
    private String searchQuery;

    // Translates correct event type index to correct strings and value
    public static String kindFromIndex(String index) {
        // Parses the index with Integer.valueOf, so a non-numeric or null string throws
        // NumberFormatException; numbers outside 0 to 9 fall through the switch and return the
        // empty string. Example: "3" gives EventType.SideEffect.toString().
        String kind = "";
        switch (Integer.valueOf(index)) {
            case 0:
                kind = EventType.Seizure.toString();
                break;
            case 1:
                kind = EventType.DrugUse.toString();
                break;
            case 2:
                kind = EventType.OwnEvent.toString();
                break;
            case 3:
                kind = EventType.SideEffect.toString();
                break;
            case 4:
                kind = EventType.Mood.toString();
                break;
            case 5:
                kind = EventType.Pregnancy.toString();
                break;
            case 6:
                kind = EventType.Menstruation.toString();
                break;
            case 7:
                kind = EventType.Stimulants.toString();
                break;
            case 8:
                kind = EventType.Illness.toString();
                break;
            case 9:
                kind = EventType.Sleep.toString();
                break;
        }
        return kind;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tell parent activity to include options menu
        setHasOptionsMenu(true);

        // extract data from the fragment arguments
        if (getArguments() != null) {
            // Defaults to -1 when the key is missing; with no arguments at all the field keeps its
            // Java default of 0.
            patientId = getArguments().getInt("patient_id", -1);
            sinceDate = getArguments().getString("since_date");
        }

        // init database
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        // Created here, before any view exists, because onResume hands it to both adapters and the
        // click handlers query it.
        dataSource = new DiaryDao(getActivity(), dbHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_my_data, container, false);

        nameView = view.findViewById(R.id.name_tv);
        surnameView = view.findViewById(R.id.surname_tv);
        titleView = view.findViewById(R.id.title_tv);
        sexView = view.findViewById(R.id.sex_tv);
        statusView = view.findViewById(R.id.status_tv);
        dobView = view.findViewById(R.id.dob_tv);
        streetView = view.findViewById(R.id.street_tv);
        zipCityView = view.findViewById(R.id.zipcity_tv);
        phoneView = view.findViewById(R.id.phone_tv);
        emailView = view.findViewById(R.id.email_tv);
        motherAnamnesisView = view.findViewById(R.id.mother_anamnesis_tv);
        fatherAnamnesisView = view.findViewById(R.id.father_anamnesis_tv);
        anamnesisView = view.findViewById(R.id.anamnesis_tv);
        bloodGroupView = view.findViewById(R.id.blood_group_tv);

        // set up layout items
        remindersList = view.findViewById(R.id.reminders_lv);
        // register the reminders list for the context menu and add click listeners to both lists
        registerForContextMenu(remindersList);
        // The listener passes parent.getId() on, so handleListItemAction takes its reminders
        // branch for clicks in this list.
        remindersList.setOnItemClickListener(new ReminderItemClickListener(this));

        quickViewList = view.findViewById(R.id.quick_view_lv);
        // Same routing as the reminders list; here the id R.id.quick_view_lv selects the
        // quick-view branch.
        quickViewList.setOnItemClickListener(new QuickViewItemClickListener(this));

        return view;
    }

    // Refresh patient details so they are always up to date when changes are comming from CRUD operation
    // on patients personal details
    public void showPatientDetails() {
        // get patient data from the database
        patientData = dataSource.getPatient(patientId);

        // translate database values to the labels as described in string-arrays in strings xml
        String[] genders = getActivity().getResources().getStringArray(R.array.gender_array);
        // Title, gender, family state and blood group are stored as numeric strings that index
        // these resource arrays; for example a gender of "1" shows genders[1]. An index past the
        // array end throws ArrayIndexOutOfBoundsException.
        String[] degrees = getActivity().getResources().getStringArray(R.array.degree_aray);
        String[] statuses = getActivity().getResources().getStringArray(R.array.status_array);
        String[] bloodGroups = getActivity().getResources().getStringArray(R.array.blood_group_array);
        // Maps bloodGroupFactor "0" to "+" and "1" to "-".
        String[] factors = {"+", "-"};

        String dob = (String) patientData.get("dateOfBirth");

        // generate the combined address string
        String address;
        // Adds the comma only when both parts are non-empty; otherwise the two are simply joined,
        // so a lone postal code or city shows without a stray separator. For example "12345" and
        // "Springfield" give "12345, Springfield", while "" and "Springfield" give "Springfield".
        // Both values must be non-null, since isEmpty is called on them.
        if (!((String) patientData.get("postalCode")).isEmpty() &&
                !((String) patientData.get("city")).isEmpty()) {
            address = (String) patientData.get("postalCode") + ", " +
                    (String) patientData.get("city");
        } else {
            address = (String) patientData.get("postalCode") +
                    (String) patientData.get("city");
        }
        // For example bloodGroup "2" with bloodGroupFactor "1" shows bloodGroups[2] followed by
        // "-".
        String bloodGroup = bloodGroups[Integer.valueOf((String) patientData.get("bloodGroup"))]
                + factors[Integer.valueOf((String) patientData.get("bloodGroupFactor"))];

        // display values on the screen
        nameView.setText((CharSequence) patientData.get("firstName"));
        surnameView.setText((CharSequence) patientData.get("lastName"));
        titleView.setText(degrees[Integer.valueOf((String) patientData.get("title"))]);
        sexView.setText(genders[Integer.valueOf((String) patientData.get("gender"))]);
        statusView.setText(statuses[Integer.valueOf((String) patientData.get("familyState"))]);
        // The stored date is ISO formatted; it is parsed and then reformatted for display.
        dobView.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(dob)));
        streetView.setText((CharSequence) patientData.get("street"));
        zipCityView.setText(address);
        phoneView.setText((CharSequence) patientData.get("phoneNumber"));
        emailView.setText((CharSequence) patientData.get("email"));
        motherAnamnesisView.setText((CharSequence) patientData.get("familyAnamnesisM"));
        fatherAnamnesisView.setText((CharSequence) patientData.get("familyAnamnesisF"));
        anamnesisView.setText((CharSequence) patientData.get("healthAnamnesis"));
        bloodGroupView.setText(bloodGroup);
    }

    @Override
    public void onResume() {
        super.onResume();
        // fill list views with data
        // this way, details are always up to date with any changes happening on the database
        remindersAdapter = new ReminderSmallListAdapter(getActivity(), dataSource,
                patientId, sinceDate, searchQuery);
        // New adapters are built on every resume with the current patientId, sinceDate and
        // searchQuery, which keeps the lists in step with the database.
        remindersList.setAdapter(remindersAdapter);

        quickViewAdapter = new QuickViewAdapter(getActivity(), dataSource,
                patientId, sinceDate, searchQuery);
        quickViewList.setAdapter(quickViewAdapter);

        // Runs after the views were bound in onCreateView, since it writes into all of the
        // TextView fields.
        showPatientDetails();
    }

    // create context menu when item is clicked in the list view
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Use generic context menu
        MenuInflater inflater = getActivity().getMenuInflater();
        // Only remindersList is registered for the context menu, so this menu only ever appears
        // for reminders.
        inflater.inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Because only the reminders list is registered, info.position is always a position in
        // that list.
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.item_edit:
                // invoke ListItemAction handler method
                handleListItemAction(remindersList.getId(), info.position);
                return true;
            case R.id.item_delete:
                confirmDeleteReminder(info.position);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    // Ask the user if he really wants to delete the reminder
    // if the user confirms, delete and repaint the list
    private void confirmDeleteReminder(int position) {
        // get the underlying database ids of the item and parent
        int taskId = (int) dataSource.upcomingTaskIdAt(position, patientId, sinceDate, searchQuery);
        // The position is first turned into an upcoming task id using the same filters as the
        // adapter, so it matches the row on screen; the task is then mapped to the reminder that
        // owns it, and that reminder is what gets deleted.
        int parentId = (int) dataSource.reminderIdOfTask(taskId);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The positive button's listener deletes the reminder, shows a toast and calls
        // refreshReminders; the negative button has no listener and only closes the dialog.
        builder.setMessage(R.string.delete_reminder_inquiry)
                .setTitle(R.string.delete_reminder_title)
                .setPositiveButton(R.string.yes, new DeleteReminderClickListener(this, parentId))
                .setNegativeButton(R.string.no, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Dispatches on the id of the clicked list view; any other id does nothing.
     */
    void handleListItemAction(int listId, int position) {
        FragmentManager manager;
        ReminderDialogFragment reminderFragment;

        // dispatch on the list that was clicked
        if (listId == R.id.reminders_lv) {
            // get the underlying database id of the clicked item
            int taskId = (int) dataSource.upcomingTaskIdAt(position, patientId, sinceDate, searchQuery);
            // The edit dialog is given the owning reminder's id rather than the task id that the
            // row itself stands for.
            int parentId = (int) dataSource.reminderIdOfTask(taskId);

            manager = getActivity().getSupportFragmentManager();
            Bundle args;
            args = new Bundle();
            // edit_mode true together with reminder_id identifies the existing reminder to the
            // dialog.
            args.putBoolean("edit_mode", true);
            args.putInt("patient_id", patientId);
            args.putInt("reminder_id", parentId);
            reminderFragment = new ReminderDialogFragment();
            reminderFragment.setArguments(args);
            reminderFragment.show(manager, "AddReminderDialogFragment");
        } else if (listId == R.id.quick_view_lv) {
            // get the underlying database id of the clicked item
            int quickViewId = (int) dataSource.quickViewIdAfter(position, patientId, sinceDate, searchQuery);
            // The id is looked up with the same filters the quick-view adapter uses, so the
            // position maps to the row that was tapped.
            openQuickViewEntry(quickViewId);
        }
    }

    /**
     * Loads the quick-view row, where "parentId" is the id of the underlying record and "type"
     * names a RecordType. Most types open their matching dialog with edit_mode, patient_id and a
     * type-specific id key. EPIQuiz and Menstruation switch MyDataActivity to the measure tab, and
     * Log switches to the settings tab, selecting a submenu entry there. RecordType.valueOf throws
     * IllegalArgumentException for an unknown name.
     */
    private void openQuickViewEntry(int quickViewId) {
        FragmentManager manager;
        PatientFormFragment avonexFragment;
        TecfideraDialog tecfideraFragment;
        AddEventFragment epiCalFragment;
        AddDrugDialog medFragment;
        AddVaccinationDialog vaccinationFragment;
        AllergyDialogFragment allergyFragment;
        BmiDialogFragment bmiFragment;
        MedicalReportDialog medrepFragment;
        GlycoDialog glycoFragment;
        CardioDialogFragment cardioFragment;

        // get the details of the quick view entry into a map
        Map quickViewData = dataSource.getQuickView(quickViewId);
        // Stored as a string, so it is parsed here; a non-numeric value throws
        // NumberFormatException.
        int parentId = Integer.valueOf((String) quickViewData.get("parentId"));

        // based on the record type, show a dialog or switch tab to medical reports to let the user edit
        manager = getActivity().getSupportFragmentManager();
        Bundle args;
        args = new Bundle();
        args.putBoolean("edit_mode", true);
        args.putInt("patient_id", patientId);
        switch (RecordType.valueOf((String) quickViewData.get("type"))) {
            case BMI:
                args.putInt("bmi_id", parentId);
                bmiFragment = new BmiDialogFragment();
                bmiFragment.setArguments(args);
                bmiFragment.show(manager, "AddBMIDialogFragment");
                break;
            case EPIQuiz:
                ((MyDataActivity) getActivity()).showTab(Section.MyMeasure);
                measureFragment = ((MyDataActivity) getActivity()).getMeasureSubmenu();
                if (measureFragment != null) {
                    measureFragment.setSelectedMeasure(MeasureType.EPIQuiz.toString());
                }
                break;
            case EPI:
                // "info" holds the event type index, which kindFromIndex turns into an EventType
                // name; the date is left empty.
                args.putString("type", kindFromIndex((String) quickViewData.get("info")));
                args.putString("date", "");
                args.putInt("epi_cal_id", parentId);
                epiCalFragment = new AddEventFragment();
                epiCalFragment.setArguments(args);
                epiCalFragment.show(manager, "AddEpiCalendarDialogFragment");
                break;
            case Menstruation:
                ((MyDataActivity) getActivity()).showTab(Section.MyMeasure);
                measureFragment = ((MyDataActivity) getActivity()).getMeasureSubmenu();
                if (measureFragment != null) {
                    measureFragment.setSelectedMeasure(MeasureType.MenstrCal.toString());
                }
                break;
            case Drug:
                args.putInt("drug_id", parentId);
                medFragment = new AddDrugDialog();
                medFragment.setArguments(args);
                medFragment.show(manager, "AddDrugDialogFragment");
                break;
            case Vaccination:
                args.putInt("vaccination_id", parentId);
                vaccinationFragment = new AddVaccinationDialog();
                vaccinationFragment.setArguments(args);
                vaccinationFragment.show(manager, "AddVaccinationDialogFragment");
                break;
            case Allergy:
                args.putInt("allergy_id", parentId);
                allergyFragment = new AllergyDialogFragment();
                allergyFragment.setArguments(args);
                allergyFragment.show(manager, "AddAllergyDialogFragment");
                break;
            case MedRep:
                args.putInt("medrep_id", parentId);
                medrepFragment = new MedicalReportDialog();
                medrepFragment.setArguments(args);
                medrepFragment.show(manager, "AddMedRepDialogFragment");
                break;
            case Glyco:
                args.putInt("glyco_id", parentId);
                glycoFragment = new GlycoDialog();
                glycoFragment.setArguments(args);
                glycoFragment.show(manager, "AddGlycoDialogFragment");
                break;
            case Cardio:
                args.putInt("cardio_id", parentId);
                cardioFragment = new CardioDialogFragment();
                cardioFragment.setArguments(args);
                cardioFragment.show(manager, "AddCardioDialogFragment");
                break;
            // RS and RS_TECFIDERA both pass the id under "rs_id" but open different dialogs.
            case RS:
                args.putInt("rs_id", parentId);
                avonexFragment = new PatientFormFragment();
                avonexFragment.setArguments(args);
                avonexFragment.show(manager, "AddRSDialogFragment");
                break;
            case RS_TECFIDERA:
                args.putInt("rs_id", parentId);
                tecfideraFragment = new TecfideraDialog();
                tecfideraFragment.setArguments(args);
                tecfideraFragment.show(manager, "AddRSTecfideraDialogFragment");
                break;
            // Mirrors the measure cases: switches to the settings tab and selects the logs item
            // when the submenu exists.
            case Log:
                ((MyDataActivity) getActivity()).showTab(Section.Settings);
                SettingsSubmenuFragment settingsFragment = ((MyDataActivity) getActivity()).getSettingsSubmenu();
                if (settingsFragment != null) {
                    settingsFragment.setSelectedItem(SettingsSubmenuItem.Logs.toString());
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search view uses the hosting activity's searchable configuration, and its expand
        // listener resets the query on both expand and collapse.
        inflater.inflate(R.menu.my_data_fragment_actions, menu);

        SearchManager manager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        // Configure the search info and add any event listeners
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(manager.getSearchableInfo(getActivity().getComponentName()));
        // Shows the text field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.action_search), new SearchViewListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        FragmentManager manager;
        ReminderDialogFragment reminderFragment;
        AddDrugDialog medFragment;
        AddVaccinationDialog vaccinationFragment;
        AllergyDialogFragment allergyFragment;

        // The add actions share one argument bundle: edit_mode false and the patient id, with no
        // record id, so each dialog starts without an existing record.
        int id = item.getItemId();

        manager = getActivity().getSupportFragmentManager();
        Bundle args;
        args = new Bundle();
        args.putBoolean("edit_mode", false);
        args.putInt("patient_id", patientId);

        switch (id) {
            // Add a reminder
            case R.id.action_add_reminder:
                reminderFragment = new ReminderDialogFragment();
                reminderFragment.setArguments(args);
                reminderFragment.show(manager, "AddReminderDialogFragment");
                return true;

            // Add a medicine
            case R.id.action_add_medicine:
                medFragment = new AddDrugDialog();
                medFragment.setArguments(args);
                medFragment.show(manager, "AddDrugDialogFragment");
                return true;

            // Add vaccination
            case R.id.action_add_vaccination:
                vaccinationFragment = new AddVaccinationDialog();
                vaccinationFragment.setArguments(args);
                vaccinationFragment.show(manager, "AddVaccinationDialogFragment");
                return true;

            // Add allergy
            case R.id.action_add_allergy:
                allergyFragment = new AllergyDialogFragment();
                allergyFragment.setArguments(args);
                allergyFragment.show(manager, "AddAllergyDialogFragment");
                return true;

            // Catch all default and allow children handle the event
            default:
                // Unhandled items are passed on to the default handling.
                return super.onOptionsItemSelected(item);

        }
    }

    // Public API for controller classes
    public void refreshReminders() {
        // refresh reminders on successful deletion of entries
        remindersAdapter.notifyDataSetChanged();

        // refresh calendar and its subtables
        ((MyDataActivity) getActivity()).refreshCalendar();
    }

    public void setSinceDate(String date) {
        sinceDate = date;
        // Adapters exist only after the first onResume, so before that the date is just stored in
        // the field and picked up when they are built.
        if (remindersAdapter != null) {
            // refresh reminders on date change
            remindersAdapter.setDateFilter(date);
        }
        // Passes the date to the quick-view adapter through setSearchText, keeping that list in
        // step with the calendar.
        if (quickViewAdapter != null) {
            // refresh quick view list in tandem with calendar
            quickViewAdapter.setSearchText(date);
        }
    }

    /**
     * Dereferences quickViewAdapter without a check, so it requires onResume to have run at least
     * once.
     */
    public void refreshQuickView() {
        // controller method, just repaint the quick view
        quickViewAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the query for later adapter builds and id lookups, then applies it as the quick
     * view's category filter and the reminders' reminder filter wherever an adapter already
     * exists.
     */
    public void setSearchQuery(String query) {
        searchQuery = query;
        if (quickViewAdapter != null) {
            quickViewAdapter.setCategoryFilter(query);
        }
        if (remindersAdapter != null) {
            remindersAdapter.setReminderFilter(query);
        }
    }
}
