/*
 * Lists the log entries tied to one patient, chosen by the patient_id argument, and lets the user
 * delete them through a long-press menu. onCreate reads the id and builds the DAO, onCreateView
 * passes both to a LogListAdapter, and deleteLog maps a row position to a log id, deletes it, then
 * refreshes both the list and the hosting activity's calendar.
 */
package com.b2f.patientsdiary.alarms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.LogListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

public class LogListFragment extends Fragment
{

	private ListView listView;
	private DiaryDao dao;
	private DatabaseHelper dbHelper;
	private LogListAdapter logAdapter;
	private TextView headingView;
	private int patientId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);

		// With no arguments patientId keeps its default 0; with arguments but no patient_id key it
		// becomes -1.
		if (getArguments() != null)
		{
			Bundle extras = getArguments();
			patientId = extras.getInt("patient_id", -1);
		}

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		dao = new DiaryDao(getActivity(), dbHelper);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		headingView = v.findViewById(R.id.title_heading_tv);
		listView = v.findViewById(R.id.list_lv);
		registerForContextMenu(listView);
		headingView.setText(getResources().getString(R.string.logs));

		logAdapter = new LogListAdapter(getActivity(), dao, patientId);
		listView.setAdapter(logAdapter);

		return v;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{

		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
		// The shared context menu also has an edit item, which is dropped so only delete is
		// offered for logs.
		menu.removeItem(R.id.item_edit);

	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

		switch (item.getItemId())
		{
		case R.id.item_delete:
			deleteLog(info.position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	private void deleteLog(int position)
	{
		// The position is passed together with patientId, the same value the adapter was built
		// with, and the long id is cast to int.
		int id = (int) dao.logIdAt(position, patientId);
		dao.deleteLog(id);

		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		refreshList();
	}

	private void refreshList()
	{
		logAdapter.notifyDataSetChanged();
		// The cast requires the host activity to be a MyDataActivity; any other host makes
		// refreshList throw ClassCastException.
		MyDataActivity activity = (MyDataActivity) getActivity();
		activity.refreshCalendar();
	}
}
