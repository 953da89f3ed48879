/*
 * Shows the stored physicians in a list and lets the user add, edit or delete them. onCreate reads
 * an optional patient_id argument and builds the DAO, and onCreateView, which runs after it, wires
 * the list to a PhysicianListAdapter, a context menu and a row-click listener. Tapping a row or
 * choosing Edit opens an AddPhysicianDialog in edit mode for that row's doctor id, the add action
 * opens it with the patient id instead, and Delete removes the doctor record and then notifies the
 * adapter.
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
import com.b2f.patientsdiary.adapter.PhysicianListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.AddPhysicianDialog;

public class PhysicianListFragment extends Fragment
{

	private ListView listView;
	private DiaryDao dao;
	private DatabaseHelper dbHelper;
	private PhysicianListAdapter physicianAdapter;
	private TextView headingView;
	private int patientId;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			Bundle extras = getArguments();
			// patientId is read here only to be passed on by the add action; without arguments it
			// stays 0, and with arguments lacking the key it becomes -1.
			patientId = extras.getInt("patient_id", -1);
		}

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		dao = new DiaryDao(getActivity(), dbHelper);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment
		// at all.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		listView = v.findViewById(R.id.list_lv);
		// Lets a long press on a row open the context menu built in onCreateContextMenu.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new PhysicianItemClickListener(this));

		if ("tablet".startsWith("tablet"))
		{
			headingView = v.findViewById(R.id.title_heading_tv);
			headingView.setText(getResources().getString(R.string.physicians));
		}

		physicianAdapter = new PhysicianListAdapter(getActivity(), dao);
		listView.setAdapter(physicianAdapter);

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
			editPhysician(info.position);
			return true;
		case R.id.item_delete:
			deletePhysician(info.position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	private void deletePhysician(int position)
	{
		// doctorIdAt turns the clicked position into the doctor id, cast from long to int before
		// the delete.
		int id = (int) dao.doctorIdAt(position);
		dao.deleteDoctor(id);

		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		refreshList();
	}

	void editPhysician(int position)
	{
		FragmentManager fm = getActivity().getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		// Edit mode passes the doctor id under physician_id but no patient_id, which only the add
		// path sets.
		int id = (int) dao.doctorIdAt(position);
		AddPhysicianDialog addPhysicianDialog = new AddPhysicianDialog();
		args.putInt("physician_id", id);

		addPhysicianDialog.setArguments(args);
		addPhysicianDialog.show(fm, "AddPhysicianDialogFragment");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.physicians_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_add_physician)
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			// Unlike editPhysician, this passes edit_mode false and the fragment's patientId, with
			// no physician_id.
			args.putBoolean("edit_mode", false);
			args.putInt("patient_id", patientId);
			AddPhysicianDialog addPhysicianDialog = new AddPhysicianDialog();
			addPhysicianDialog.setArguments(args);
			addPhysicianDialog.show(fm, "AddFrameDialogFragment");
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	public void refreshList()
	{
		physicianAdapter.notifyDataSetChanged();
	}
}
