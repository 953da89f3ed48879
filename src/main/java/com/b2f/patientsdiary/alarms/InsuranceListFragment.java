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
import com.b2f.patientsdiary.adapter.InsuranceListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.InsuranceDialog;

public class InsuranceListFragment extends Fragment
{

	private ListView listView;
	private DiaryDao dao;
	private DatabaseHelper dbHelper;
	private InsuranceListAdapter insuranceAdapter;
	private TextView headingView;

	@Override
	public void a(Bundle savedInstanceState)
	{
		super.a(savedInstanceState);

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
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));

		if ("tablet".startsWith("tablet"))
		{
			headingView = (TextView) v.findViewById(R.id.title_heading_tv);
			headingView.setText(n().getString(R.string.insurance));
		}

		insuranceAdapter = new InsuranceListAdapter(m(), dao);
		listView.setAdapter(insuranceAdapter);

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
			editInsurance(info.position);
			return true;
		case R.id.item_delete:
			deleteInsurance(info.position);
			return true;
		default:
			return super.b(item);
		}
	}

	private void deleteInsurance(int position)
	{
		int id = (int) dao.insuranceIdAt(position);
		dao.deleteInsurance(id);

		Toast.makeText(m(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		refreshList();
	}

	void editInsurance(int position)
	{
		s fm = m().f();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		int id = (int) dao.insuranceIdAt(position);
		InsuranceDialog addInsuranceDialog = new InsuranceDialog();
		args.putInt("insurance_id", id);

		addInsuranceDialog.g(args);
		addInsuranceDialog.a(fm, "AddInsuranceDialogFragment");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.insurances_fragment_actions, menu);
	}

	@Override
	public boolean a(MenuItem item)
	{
		int id = item.getItemId();
		if (id == R.id.action_add_insurance)
		{
			s fm = m().f();
			Bundle args = new Bundle();
			args.putBoolean("edit_mode", false);
			InsuranceDialog addInsuranceDialog = new InsuranceDialog();
			addInsuranceDialog.g(args);
			addInsuranceDialog.a(fm, "AddInsuranceDialogFragment");
			return true;
		}
		else
			return super.a(item);
	}

	public void refreshList()
	{
		insuranceAdapter.notifyDataSetChanged();
	}
}
