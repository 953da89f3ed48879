/*
 * Lists one patient's diary events for a single day and lets the user edit or delete them. The
 * patient id and day come from the arguments that EpiCalendarFragment sets, or from the host's
 * since date in onResume if no date arrived. The adapter reads rows through DiaryDao. A tap
 * (DayItemClickListener) or the context menu's edit item opens AddEventFragment for the row, and
 * delete removes it. Both turn the list position into a record id with DiaryDao.epiCalendarIdOn
 * for the same day and patient.
 */
package com.b2f.patientsdiary.epi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.adapter.EpiCalDayListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.AddEventFragment;
import com.b2f.patientsdiary.menu.MyDataFragment;

import java.util.Date;

public class EpiSingleDayFragment extends Fragment {

    /**
     * Created in onCreate, so onCreateView and the item actions can rely on it.
     */
    private DiaryDao dataAccess;
    private DatabaseHelper dbHelper;

    private int patientId;

    private EpiCalDayListAdapter dayAdapter;
    private ListView listView;

    private Date selectedDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            patientId = args.getInt("patient_id", -1);
            // The "date" argument is text that EpiCalendarFragment built with
            // DateTimeUtils.formatDate, so it is read with parseDate rather than parseIsoDate.
            selectedDate = DateTimeUtils.parseDate(args.getString("date"));
        }
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataAccess = new DiaryDao(getActivity(),dbHelper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.epi_single_day, container, false);

        listView = layout.findViewById(R.id.listView);
        // A long press opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new DayItemClickListener(this));

        // The adapter takes the date when it is built; later changes reach it through
        // setSelectedDate.
        dayAdapter = new EpiCalDayListAdapter(getActivity(), dataAccess, patientId, selectedDate);
        listView.setAdapter(dayAdapter);

        return layout;
    }

    public void setSelectedDate(Date date) {
        selectedDate = date;
        // Before onCreateView there is no adapter, so the date is only stored and used when the
        // adapter is built.
        if (dayAdapter != null) {
            dayAdapter.setDate(date);
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the host's since date only when no date came from the arguments or
        // setSelectedDate, and only while attached, because the host cast needs an activity.
        if (selectedDate == null && isAdded()) {
            selectedDate = DateTimeUtils.parseIsoDate(((MyDataActivity) getActivity()).getSinceDate());
            setSelectedDate(selectedDate);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the position of the long-pressed row, which edit and delete map to
        // a record id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int itemId = item.getItemId();
        boolean result;

        switch (itemId) {
            case R.id.item_edit:
                editItem(info.position);
                result = true;
                break;
            case R.id.item_delete:
                deleteItem(info.position);
                result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
        }

        return result;
    }

    private void deleteItem(int itemIndex) {
        // The row position is looked up among that day's records (selected date to the minute) for
        // this patient to get the id to delete. The long id is narrowed to int.
        int id = (int)dataAccess.epiCalendarIdOn(itemIndex,DateTimeUtils.formatDateMinute(selectedDate),patientId);
        dataAccess.deleteEpiCalendar(id);

        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
        // Reloads the list so that positions again match the remaining records.
        refresh();
    }

    void editItem(int itemIndex) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();

        args.putBoolean("edit_mode", true);
        args.putInt("patient_id", patientId);

        int eventId = (int)dataAccess.epiCalendarIdOn(itemIndex,DateTimeUtils.formatDateMinute(selectedDate),patientId);
        // MyDataFragment.kindFromIndex turns the record's stored type into the type string that
        // the dialog takes.
        String type = (String)dataAccess.getEpiCalendar(eventId).get("type");

        args.putString("type", MyDataFragment.kindFromIndex(type));
        args.putString("date", DateTimeUtils.formatDateMinute(selectedDate));
        // edit_mode together with epi_cal_id tells AddEventFragment which existing record to edit.
        args.putInt("epi_cal_id", eventId);

        AddEventFragment dlgFrag = new AddEventFragment();
        dlgFrag.setArguments(args);

        dlgFrag.show(manager, "AddEpiCalendarDialogFragment");
    }

    /**
     * Refreshes the list, and refreshes the host calendar only when isAdded() holds.
     */
    public void refresh() {
        if (dayAdapter != null) {
            dayAdapter.notifyDataSetChanged();
        }
        if (isAdded()) {
            ((MyDataActivity)getActivity()).refreshCalendar();
        }
    }
}
