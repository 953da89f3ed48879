package com.b2f.patientsdiary.alarms;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.s;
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
	public void a(Bundle savedInstanceState)
	{
	super.a(savedInstanceState);

		if (j() != null)
		{
			Bundle extras = j();
			patientId = extras.getInt("patient_id", -1);
		}

		dbHelper = new DatabaseHelper(m().getApplicationContext());
		dao = new DiaryDao(m(), dbHelper);
		d(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		listView = (ListView) v.findViewById(R.id.list_lv);
		a(listView);
		listView.setOnItemClickListener(new PhysicianItemClickListener(this));

		if ("tablet".startsWith("tablet"))
		{
			headingView = (TextView) v.findViewById(R.id.title_heading_tv);
			headingView.setText(n().getString(R.string.physicians));
		}

		physicianAdapter = new PhysicianListAdapter(m(), dao);
		listView.setAdapter(physicianAdapter);

		return v;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{

		super.onCreateContextMenu(menu, v, menuInfo);
		m().getMenuInflater().inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean b(MenuItem item)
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
			return super.b(item);
		}
	}

	private void deletePhysician(int position)
	{
		int id = (int) dao.doctorIdAt(position);
		dao.deleteDoctor(id);

		Toast.makeText(m(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		refreshList();
	}

	void editPhysician(int position)
	{
		s fm = m().f();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		int id = (int) dao.doctorIdAt(position);
		AddPhysicianDialog addPhysicianDialog = new AddPhysicianDialog();
		args.putInt("physician_id", id);

		addPhysicianDialog.g(args);
		addPhysicianDialog.a(fm, "AddPhysicianDialogFragment");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.physicians_fragment_actions, menu);
	}

	@Override
	public boolean a(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_add_physician)
		{
			s fm = m().f();
			Bundle args = new Bundle();
			args.putBoolean("edit_mode", false);
			args.putInt("patient_id", patientId);
			AddPhysicianDialog addPhysicianDialog = new AddPhysicianDialog();
			addPhysicianDialog.g(args);
			addPhysicianDialog.a(fm, "AddFrameDialogFragment");
			return true;
		}
		else
			return super.a(item);
	}

	public void refreshList()
	{
		physicianAdapter.notifyDataSetChanged();
	}
}
