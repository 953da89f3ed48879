/*
 * Lists one patient's reminders and lets the user add, edit or delete them. onCreate reads the
 * patient id and start date from the arguments and opens a DiaryDao, and onCreateView builds a
 * ReminderListAdapter from that same patient and date. A tap on a row, or the context menu's edit
 * item, opens ReminderDialogFragment in edit mode, and the delete item removes the row. Both edit
 * and delete turn the list position into a reminder id by asking the repository with the same
 * patient and date the adapter uses. On each resume the date is taken again from the hosting
 * MyDataActivity.
 */
package com.b2f.patientsdiary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.b2f.patientsdiary.adapter.ReminderListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.ReminderDialogFragment;

public class ReminderListFragment extends Fragment {
    /**
     * Set from the "patient_id" argument, or -1 when that key is missing; it stays 0 when the
     * fragment has no arguments at all.
     */
    private int patientId;
    /**
     * Must match the date the adapter holds, because list positions are turned into reminder ids
     * with this value; setSinceDate changes both together.
     */
    private String sinceDate;

    private TextView titleView;
    private ListView listView;

    private ReminderListAdapter adapter;

    private DatabaseHelper dbHelper;
    private DiaryDao repository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            patientId = getArguments().getInt("patient_id", -1);
            sinceDate = getArguments().getString("since_date");
        }

        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), dbHelper);

        // Without this the framework would not call onCreateOptionsMenu, and the add action would
        // not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_generic_listview, container, false);

        titleView = root.findViewById(R.id.title_heading_tv);
        listView = root.findViewById(R.id.list_lv);
        // A long press then opens the menu built in onCreateContextMenu, and its
        // AdapterContextMenuInfo carries the row position read in onContextItemSelected.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                editReminder(position);
            }
        });

        titleView.setText(getResources().getString(R.string.reminders));

        // Built with whatever date the arguments gave; onResume then replaces it with the
        // activity's current date through setSinceDate.
        adapter = new ReminderListAdapter(getActivity(), repository, patientId, sinceDate);
        listView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.item_edit:
                editReminder(info.position);
                return true;
            case R.id.item_delete:
                deleteReminder(info.position);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void deleteReminder(int index) {
        // The position is resolved against the same patient and date as the list, so the id
        // belongs to the pressed row; refreshList then updates both the list and the activity's
        // calendar.
        int reminderId = (int) repository.findReminderIdBefore(index, patientId, sinceDate);
        repository.deleteReminder(reminderId);
        refreshList();
        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
    }

    private void editReminder(int index) {
        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        // Uses the same dialog class and tag as the add action; the "edit_mode" flag and the
        // "reminder_id" argument make it work on an existing reminder instead of a new one.
        args.putBoolean("edit_mode", true);
        args.putInt("patient_id", patientId);

        int reminderId = (int) repository.findReminderIdBefore(index, patientId, sinceDate);
        ReminderDialogFragment dialog = new ReminderDialogFragment();
        args.putInt("reminder_id", reminderId);
        dialog.setArguments(args);
        dialog.show(fragmentManager, "AddReminderDialogFragment");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.drugs_fragment_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the dialog with edit_mode false and no "reminder_id", so it is set up to create a
        // reminder for this patient.
        if (item.getItemId() == R.id.action_add_drugs) {
            android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

            Bundle args = new Bundle();
            args.putBoolean("edit_mode", false);
            args.putInt("patient_id", patientId);

            ReminderDialogFragment dialog = new ReminderDialogFragment();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "AddReminderDialogFragment");

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Also redraws the activity's calendar. What getActivity() returns must be a MyDataActivity, or the cast
     * throws ClassCastException.
     */
    public void refreshList() {
        // adapter is only set in onCreateView, so a call before the view exists skips the list and
        // only redraws the calendar.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        ((MyDataActivity) getActivity()).refreshCalendar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the list follows the date currently chosen in the activity; the
        // cast needs the host to be a MyDataActivity.
        setSinceDate(((MyDataActivity) getActivity()).getSinceDate());
    }

    public void setSinceDate(String date) {
        this.sinceDate = date;

        if (adapter != null) {
            adapter.setDate(sinceDate);
            // When the chosen date yields fewer than three rows the date is cleared to "" and
            // applied again, e.g. a count of 2 triggers the reset while 3 keeps the date. The
            // field and the adapter get the same value, so later position lookups still match the
            // rows shown.
            if (adapter.getCount() < 3) {
                sinceDate = "";
                adapter.setDate(sinceDate);
            }
        }
    }

}
