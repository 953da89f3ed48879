/*
 * Shows one patient's records of a chosen type (drugs, vaccinations, allergies, reminders or the
 * allergy builder) in one ListView, and builds a new adapter whenever setRecordType is called.
 * Each list is filtered by a since-date read from MyDataActivity, and where fewer than 3 rows
 * result, the date is replaced by an empty string. Row taps and the long-press menu turn a row
 * position back into a record id through DiaryDao, using the same patientId and sinceDate the list
 * was filtered with. They then open an edit dialog, or delete the record and refresh. For the
 * allergy builder, rows open AllergyBuilderDialog targeted at this fragment, and its choice
 * returns through onActivityResult under request code 157.
 */
package com.b2f.patientsdiary.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.AllergyAdapter;
import com.b2f.patientsdiary.adapter.AllergyBuilderAdapter;
import com.b2f.patientsdiary.adapter.AllergyKind;
import com.b2f.patientsdiary.adapter.DrugListAdapter;
import com.b2f.patientsdiary.adapter.ReminderListAdapter;
import com.b2f.patientsdiary.adapter.VaccinationAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.AddDrugDialog;
import com.b2f.patientsdiary.dialogs.AddVaccinationDialog;
import com.b2f.patientsdiary.dialogs.AllergyBuilderDialog;
import com.b2f.patientsdiary.dialogs.AllergyDialogFragment;
import com.b2f.patientsdiary.dialogs.ReminderDialogFragment;

public class PatientRecordsFragment extends Fragment {
    /**
     * One ListView is reused for every record type; setRecordType swaps its adapter, its dividers
     * and its context menu registration.
     */
    private ListView listView;
    /**
     * Title shown for every type except Allergy, which hides it in favour of centeredHeadingText.
     */
    private TextView titleText;
    private TextView centeredHeadingText;
    /**
     * One adapter per type. Each is null until that type is first shown and is kept afterwards, so
     * the refresh methods and filterBySinceDate can reach lists that are not on screen.
     */
    private DrugListAdapter drugsAdapter;
    private VaccinationAdapter vaccinationAdapter;
    private AllergyAdapter allergyAdapter;
    private AllergyBuilderAdapter allergyBuilderAdapter;
    private ReminderListAdapter remindersAdapter;

    /**
     * The ListView's own divider and divider height, saved in onCreateView so they can be put back
     * after the allergy builder removes them.
     */
    private Drawable divider;
    private int dividerHeight;

    /**
     * Taken from the patient_id argument, or -1 when that key is missing; it stays 0 when the
     * fragment has no arguments at all.
     */
    private int patientId;
    /**
     * Since-date the visible list is filtered with, or an empty string after the fewer-than-3
     * fallback; deleteItem and editItem pass it to DiaryDao to map positions to ids.
     */
    private String sinceDate;

    /**
     * Type currently shown; deleteItem, editItem and the add action branch on it.
     */
    private SubmenuType recordType;
    private DiaryDao dataSource;
    private DatabaseHelper databaseHelper;

    public PatientRecordsFragment() {
        // Required empty public constructor
    }

    /**
     * Reads patient_id and since_date from the arguments, then creates the database helper and DAO
     * before any view exists, since onCreateView already builds the first adapter with dataSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getInt("patient_id", -1);
            sinceDate = getArguments().getString("since_date");
        }
        databaseHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataSource = new DiaryDao(getActivity(), databaseHelper);
        // Without this, the add action from onCreateOptionsMenu would not be shown.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_generic_listview, container, false);
        titleText = layout.findViewById(R.id.title_heading_tv);
        listView = layout.findViewById(R.id.list_lv);
        centeredHeadingText = layout.findViewById(R.id.title_heading_centered_tv);
        // Captured before setRecordType runs, because the AllergyBuilder branch sets the divider
        // to null and its height to 0.
        divider = listView.getDivider();
        dividerHeight = listView.getDividerHeight();
        // A plain tap on a row goes to editItem for every type, the allergy builder included.
        listView.setOnItemClickListener(new RecordItemClickListener(this));

        // Show default record list
        recordType = SubmenuType.Drugs;
        // Needs the views found above, and means every newly created view starts on the drug list,
        // whatever type was shown before.
        setRecordType(recordType);

        return layout;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 157 is the request code editItem gives AllergyBuilderDialog; the dialog's chosen value
        // and its result code both go to the builder adapter's select method.
        if (requestCode == 157) {
            String value = data.getStringExtra("SELECTED_VALUE");
            allergyBuilderAdapter.select(value, resultCode);
        }
    }

    /**
     * Switches the list to recordType. The since-date is re-read from the activity first; then the
     * context menu and dividers are set, and a new adapter for the type is built with that date.
     * If the adapter holds fewer than 3 rows, sinceDate and the adapter's filter are both set to
     * an empty string. For example, with a date and 2 matching drugs, DrugListAdapter is built
     * with the date, reports 2 rows, and is then given an empty string.
     */
    public void setRecordType(SubmenuType recordType) {
        this.sinceDate = ((MyDataActivity)getActivity()).getSinceDate();
        this.recordType = recordType;

        // The builder has no long-press menu, which is why deleteItem has no AllergyBuilder case,
        // and its rows are drawn without dividers.
        if (this.recordType == SubmenuType.AllergyBuilder) {
            unregisterForContextMenu(listView);
            listView.setDivider(null);
            listView.setDividerHeight(0);
        }
        else {
            // Restores the title, hides the centered heading the Allergy case uses, and puts back
            // the divider saved in onCreateView.
            titleText.setVisibility(View.VISIBLE);
            centeredHeadingText.setVisibility(View.GONE);
            registerForContextMenu(listView);
            listView.setDivider(divider);
            listView.setDividerHeight(dividerHeight);
        }

        switch (recordType) {
            case Drugs:
                titleText.setText(getResources().getString(R.string.drugs));
                drugsAdapter = new DrugListAdapter(getActivity(), dataSource, patientId, sinceDate);
                listView.setAdapter(drugsAdapter);
                // The adapters name their filter setter differently (setDate, setFilter or
                // setFilterText), but every case applies the same fewer-than-3 rule.
                if (drugsAdapter.getCount() < 3) {
                    this.sinceDate = "";
                    drugsAdapter.setDate(this.sinceDate);
                }
                break;
            case Vaccination:
                titleText.setText(getResources().getString(R.string.vaccination));
                vaccinationAdapter = new VaccinationAdapter(getActivity(), dataSource, patientId, sinceDate);
                listView.setAdapter(vaccinationAdapter);
                if (vaccinationAdapter.getCount() < 3) {
                    this.sinceDate = "";
                    vaccinationAdapter.setFilter(this.sinceDate);
                }
                break;
            case Allergy:
                // Allergy swaps the title for a tappable centered heading that switches this
                // fragment to AllergyBuilder.
                titleText.setVisibility(View.GONE);
                centeredHeadingText.setVisibility(View.VISIBLE);
                centeredHeadingText.setText(
                        getResources().getString(R.string.open_allergy_builder));
                centeredHeadingText.setOnClickListener(new AllergyBuilderClickListener(this));
                allergyAdapter = new AllergyAdapter(getActivity(), dataSource, patientId, sinceDate);
                listView.setAdapter(allergyAdapter);
                if (allergyAdapter.getCount() < 3) {
                    this.sinceDate = "";
                    allergyAdapter.setFilter(this.sinceDate);
                }
                break;
            case AllergyBuilder:
                titleText.setText(getResources().getString(R.string.open_allergy_builder));
                // The builder adapter is built without dataSource; editItem's AllergyBuilder case
                // reads option labels and values from its rows.
                allergyBuilderAdapter = new AllergyBuilderAdapter(getActivity(), patientId, sinceDate);
                listView.setAdapter(allergyBuilderAdapter);
                if (allergyBuilderAdapter.getCount() < 3) {
                    this.sinceDate = "";
                    allergyBuilderAdapter.setFilterText(this.sinceDate);
                }
                break;
            case Reminders:
                titleText.setText(getResources().getString(R.string.reminders));
                remindersAdapter = new ReminderListAdapter(getActivity(), dataSource, patientId,
                        sinceDate);
                listView.setAdapter(remindersAdapter);
                if (remindersAdapter.getCount() < 3) {
                    this.sinceDate = "";
                    remindersAdapter.setDate(this.sinceDate);
                }
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // One menu serves every type; it only appears for types other than AllergyBuilder, since
        // setRecordType unregisters the list for that type.
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;

        // Get the information about which item was long-tapped
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // info.position is the long-pressed row and is passed unchanged to editItem or deleteItem.
        switch (item.getItemId()) {
            case R.id.item_edit:
                editItem(info.position);
                break;
            case R.id.item_delete:
                deleteItem(info.position);
                break;
            default:
                // For item ids this fragment does not handle, whatever the superclass reports is
                // returned.
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * position is a list row. The record id is looked up with the same patientId and sinceDate
     * the list was filtered by, so the two must agree or another row is deleted. There is no
     * AllergyBuilder case because setRecordType unregisters the context menu for that type.
     */
    private void deleteItem(int position) {
        switch(recordType) {
            case Drugs:
                // The looked-up id is a long and is narrowed to int before deletion; the refresh
                // that follows notifies the adapter and the activity's calendar.
                int drugId = (int)dataSource.findDrugIdBefore(position, patientId, sinceDate);
                dataSource.deleteDrug(drugId);
                refreshDrugsList();
                break;
            case Vaccination:
                int vaccinationId = (int)dataSource.findVaccinationIdBefore(position, patientId,
                        sinceDate);
                dataSource.deleteVaccination(vaccinationId);
                refreshVaccinationsList();
                break;
            case Allergy:
                int allergyId = (int)dataSource.findAllergyIdBefore(position, patientId, sinceDate);
                dataSource.deleteAllergy(allergyId);
                refreshAllergiesList();
                break;
            case Reminders:
                int reminderId = (int)dataSource.findReminderIdBefore(position, patientId, sinceDate);
                dataSource.deleteReminder(reminderId);
                refreshRemindersList();
                break;
        }

        // Shown after the switch in every case.
        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
    }

    /**
     * position is a list row. Edit dialogs receive edit_mode true and patient_id, plus the looked-up
     * record id under a type-specific key.
     */
    void editItem(int position) {
        // editArgs is shared by the Drugs, Vaccination, Allergy and Reminders cases; the builder
        // case uses its own bundle.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle editArgs = new Bundle();
        editArgs.putBoolean("edit_mode", true);
        editArgs.putInt("patient_id", patientId);

        int recordId;
        switch(recordType) {
            case Drugs:
                recordId = (int)dataSource.findDrugIdBefore(position, patientId, sinceDate);
                AddDrugDialog addDrugDialog = new AddDrugDialog();
                editArgs.putInt("drug_id", recordId);
                addDrugDialog.setArguments(editArgs);
                addDrugDialog.show(fm, "AddDrugDialogFragment");
                break;
            case Vaccination:
                recordId = (int)dataSource.findVaccinationIdBefore(position, patientId, sinceDate);
                AddVaccinationDialog addVaccinationDialog = new AddVaccinationDialog();
                editArgs.putInt("vaccination_id", recordId);
                addVaccinationDialog.setArguments(editArgs);
                addVaccinationDialog.show(fm, "AddVaccinationDialogFragment");
                break;
            case Allergy:
                recordId = (int)dataSource.findAllergyIdBefore(position, patientId, sinceDate);
                AllergyDialogFragment allergyDialogFragment = new AllergyDialogFragment();
                editArgs.putInt("allergy_id", recordId);
                allergyDialogFragment.setArguments(editArgs);
                allergyDialogFragment.show(fm, "AddAllergyDialogFragment");
                break;
            case AllergyBuilder:
                // Builder dialogs get only patient_id plus what the row adds, not the editArgs
                // above.
                Bundle args = new Bundle();
                args.putInt("patient_id", patientId);

                // Reject clicking 1st position
                if (position == 0) {
                    break;
                }
                else if (allergyBuilderAdapter.getCount() - 1 == position) {
                    // The last row, for example position 5 when the adapter reports 6 rows, opens
                    // a reminder or an allergy dialog depending on the adapter's state, with
                    // fillResult adding the builder's values to args. In any other state, control
                    // falls through to the option dialog below.
                    switch (allergyBuilderAdapter.getState()) {
                        case AddReminder:
                            args.putInt("reminder_prefill", 4);
                            allergyBuilderAdapter.fillResult(args);
                            ReminderDialogFragment reminderDialogFragment = new ReminderDialogFragment();
                            reminderDialogFragment.setArguments(args);
                            reminderDialogFragment.show(fm, "AddReminderDialogFragment");
                            // Uses return rather than break, so the option dialog setup below is
                            // skipped.
                            return;
                        case AddAllergy:
                            args.putInt("allergy_prefill", 1);
                            allergyBuilderAdapter.fillResult(args);
                            AllergyDialogFragment dialog = new AllergyDialogFragment();
                            dialog.setArguments(args);
                            dialog.show(fm, "AddAllergyDialogFragment");
                            return;
                    }
                }

                // Any other row from position 1 on opens AllergyBuilderDialog with that row's
                // option labels, option values and index.
                args.putStringArray("options", allergyBuilderAdapter.getOptionLabels(position));
                String[] values = allergyBuilderAdapter.getOptionValues(position);
                args.putStringArray("enum_options", values);
                args.putInt("item_index", position);

                // True only when the last option value equals AllergyKind.Delete's name; an empty
                // values array keeps it false and avoids reading index -1.
                boolean isLastHighlighted = false;
                if (values.length > 0) {
                    isLastHighlighted = values[values.length - 1].equals(AllergyKind.Delete.name());
                }
                args.putBoolean("edit_mode", true);
                args.putBoolean("is_last_item_highlighted", isLastHighlighted);
                AllergyBuilderDialog builderDialog = new AllergyBuilderDialog();
                builderDialog.setArguments(args);
                // Makes the dialog's answer arrive in onActivityResult with request code 157.
                builderDialog.setTargetFragment(this, 157);
                builderDialog.show(fm, "AllergyBuilderDialogFragment");
                break;
            case Reminders:
                recordId = (int)dataSource.findReminderIdBefore(position, patientId, sinceDate);
                ReminderDialogFragment reminderDialogFragment = new ReminderDialogFragment();
                editArgs.putInt("reminder_id", recordId);
                reminderDialogFragment.setArguments(editArgs);
                reminderDialogFragment.show(fm, "AddReminderDialogFragment");
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // A single add action serves every type; onOptionsItemSelected chooses the dialog from
        // recordType.
        inflater.inflate(R.menu.drugs_fragment_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_add_drugs:
                FragmentManager fm = getActivity().getSupportFragmentManager();
                Bundle editArgs = new Bundle();
                // edit_mode is false and no record id is added, unlike the bundle editItem builds.
                editArgs.putBoolean("edit_mode", false);
                editArgs.putInt("patient_id", patientId);
                // AllergyBuilder has no case here, so the add action then does nothing but still
                // reports the item as handled.
                switch(recordType) {
                    case Drugs:
                        AddDrugDialog addDrugDialog = new AddDrugDialog();
                        addDrugDialog.setArguments(editArgs);
                        addDrugDialog.show(fm, "AddDrugDialogFragment");
                        break;
                    case Vaccination:
                        AddVaccinationDialog addVaccinationDialog = new AddVaccinationDialog();
                        addVaccinationDialog.setArguments(editArgs);
                        addVaccinationDialog.show(fm, "AddVaccinationDialogFragment");
                        break;
                    case Allergy:
                        AllergyDialogFragment allergyDialogFragment = new AllergyDialogFragment();
                        allergyDialogFragment.setArguments(editArgs);
                        allergyDialogFragment.show(fm, "AddAllergyDialogFragment");
                        break;
                    case Reminders:
                        ReminderDialogFragment reminderDialogFragment = new ReminderDialogFragment();
                        reminderDialogFragment.setArguments(editArgs);
                        reminderDialogFragment.show(fm, "AddReminderDialogFragment");
                        break;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * The null check covers a type whose list was never shown; the activity's calendar is
     * refreshed either way.
     */
    public void refreshDrugsList() {
        if (drugsAdapter != null) {
            drugsAdapter.notifyDataSetChanged();
        }
        ((MyDataActivity)getActivity()).refreshCalendar();
    }

    public void refreshVaccinationsList() {
        if (vaccinationAdapter != null) {
            vaccinationAdapter.notifyDataSetChanged();
        }
        ((MyDataActivity)getActivity()).refreshCalendar();
    }

    public void refreshAllergiesList() {
        if (allergyAdapter != null) {
            allergyAdapter.notifyDataSetChanged();
        }
        ((MyDataActivity)getActivity()).refreshCalendar();
        // When this runs while the builder is shown, the list switches to the allergy records.
        if (recordType == SubmenuType.AllergyBuilder) {
            setRecordType(SubmenuType.Allergy);
        }
    }

    public void refreshRemindersList() {
        if (remindersAdapter != null) {
            remindersAdapter.notifyDataSetChanged();
        }
        ((MyDataActivity)getActivity()).refreshCalendar();
        // While the builder is shown, the activity is also told to move to the Reminders submenu
        // before this list switches to reminders.
        if (recordType == SubmenuType.AllergyBuilder) {
            ((MyDataActivity)getActivity()).forwardToSubmenu(SubmenuType.Reminders);
            setRecordType(SubmenuType.Reminders);
        }
    }

    /**
     * Each return to the foreground re-applies the activity's current since-date to every adapter
     * created so far.
     */
    @Override
    public void onResume() {
        super.onResume();
        filterBySinceDate(((MyDataActivity)getActivity()).getSinceDate());
    }

    /**
     * Filters every adapter created so far, not only the visible one. Each adapter is filtered
     * with date on its own and falls back to an empty string below 3 rows; sinceDate keeps the
     * filter of the visible list, which editItem and deleteItem map positions with.
     */
    public void filterBySinceDate(String date) {
        // Set first; only the visible type's fallback below may replace it with an empty string.
        sinceDate = date;
        if (drugsAdapter != null) {
            drugsAdapter.setDate(date);
            if (drugsAdapter.getCount() < 3) {
                if (recordType == SubmenuType.Drugs) sinceDate = "";
                drugsAdapter.setDate("");
            }
        }
        if (vaccinationAdapter != null) {
            vaccinationAdapter.setFilter(date);
            if (vaccinationAdapter.getCount() < 3) {
                if (recordType == SubmenuType.Vaccination) sinceDate = "";
                vaccinationAdapter.setFilter("");
            }
        }
        if (allergyAdapter != null) {
            allergyAdapter.setFilter(date);
            if (allergyAdapter.getCount() < 3) {
                if (recordType == SubmenuType.Allergy) sinceDate = "";
                allergyAdapter.setFilter("");
            }
        }
        if (remindersAdapter != null) {
            remindersAdapter.setDate(date);
            // For example, with Drugs shown and 2 reminders matching the date, the reminder
            // adapter gets an empty string while sinceDate keeps the date.
            if (remindersAdapter.getCount() < 3) {
                if (recordType == SubmenuType.Reminders) sinceDate = "";
                remindersAdapter.setDate("");
            }
        }
    }
}
