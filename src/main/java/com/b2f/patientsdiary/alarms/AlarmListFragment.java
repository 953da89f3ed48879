/*
 * Lists one patient's alarms through AlarmListAdapter and sends every add and edit through
 * AddAlarmDialog, opened with edit_mode, patient_id and alarm_id arguments. The patient id comes
 * from the fragment arguments and is reused for the adapter, the dialog and the DAO's position
 * lookups. Deletes go straight to DiaryDao and are followed by refreshList, which only tells the
 * adapter that its data changed.
 */
package com.b2f.patientsdiary.alarms;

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

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.AlarmListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.AddAlarmDialog;

/**
 * Settings -> Alarms: the patient's SOS alarms. A tap edits one, the context menu edits or
 * deletes it, the action bar adds one.
 */
public class AlarmListFragment extends Fragment
{

	private ListView listView;
	private DiaryDao dao;
	private AlarmListAdapter alarmAdapter;
	/**
	 * Stays 0 when there are no arguments, and is -1 when the arguments lack patient_id.
	 */
	private int patientId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			patientId = getArguments().getInt("patient_id", -1);
		}

		// Built in onCreate, so it exists before onCreateView creates the adapter with it.
		dao = new DiaryDao(getActivity(), new DatabaseHelper(getActivity().getApplicationContext()));
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		((TextView) v.findViewById(R.id.title_heading_tv)).setText(R.string.alarms);
		listView = v.findViewById(R.id.list_lv);
		// A long press opens the menu built in onCreateContextMenu, while a tap goes to
		// AlarmItemClickListener.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new AlarmItemClickListener(this));

		alarmAdapter = new AlarmListAdapter(getActivity(), dao, patientId);
		listView.setAdapter(alarmAdapter);

		return v;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId())
		{
		case R.id.item_edit:
			// The menu gives a list position, which the DAO maps to this patient's alarm id; a tap
			// uses the adapter's row id instead.
			showAlarmDialog(true, (int) dao.alarmIdAt(info.position, patientId));
			return true;
		case R.id.item_delete:
			// The alarm is deleted at once, with only a toast as feedback, and the list is then
			// redrawn.
			dao.deleteAlarm((int) dao.alarmIdAt(info.position, patientId));
			Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
			refreshList();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	void showAlarmDialog(boolean editMode, int alarmId)
	{
		FragmentManager fm = getActivity().getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", editMode);
		args.putInt("patient_id", patientId);
		// -1 together with edit_mode false requests a new alarm, as onOptionsItemSelected does.
		args.putInt("alarm_id", alarmId);
		AddAlarmDialog addAlarmDialog = new AddAlarmDialog();
		addAlarmDialog.setArguments(args);
		addAlarmDialog.show(fm, "AddAlarmDialogFragment");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// This menu shows because setHasOptionsMenu(true) was called in onCreate.
		inflater.inflate(R.menu.alarms_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.action_add_alarm)
		{
			showAlarmDialog(false, -1);
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	public void refreshList()
	{
		// Only asks the adapter to redraw; no query runs here.
		alarmAdapter.notifyDataSetChanged();
	}
}
