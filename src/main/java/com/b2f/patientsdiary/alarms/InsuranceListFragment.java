/*
 * Shows the stored insurances in a list and lets the user add, edit or delete them. onCreate
 * builds the DAO that the adapter and the action methods share, and onCreateView, which runs after
 * it, wires the list to an InsuranceListAdapter, a context menu and a row-click listener. Tapping
 * a row or choosing Edit opens an InsuranceDialog in edit mode for that row's id, the add action
 * opens it without an id, and Delete removes the record and then notifies the adapter.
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
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The DAO is created here because onCreateView, which Android calls after onCreate, hands
		// it to the adapter and needs it already set.
		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		dao = new DiaryDao(getActivity(), dbHelper);
		// Without this flag Android never calls onCreateOptionsMenu or onOptionsItemSelected for
		// this fragment, so the add action would not appear.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		listView = v.findViewById(R.id.list_lv);
		// Registering is what makes a long press on a row call onCreateContextMenu below.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));

		if ("tablet".startsWith("tablet"))
		{
			headingView = v.findViewById(R.id.title_heading_tv);
			headingView.setText(getResources().getString(R.string.insurance));
		}

		insuranceAdapter = new InsuranceListAdapter(getActivity(), dao);
		listView.setAdapter(insuranceAdapter);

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
			editInsurance(info.position);
			return true;
		case R.id.item_delete:
			deleteInsurance(info.position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	private void deleteInsurance(int position)
	{
		// The row position from the context menu is turned into a record id by the DAO; the long
		// result is cast to int, which wraps for ids above Integer.MAX_VALUE.
		int id = (int) dao.insuranceIdAt(position);
		dao.deleteInsurance(id);

		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		// Notifies the adapter so the list redraws from it after the delete.
		refreshList();
	}

	void editInsurance(int position)
	{
		FragmentManager fm = getActivity().getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		int id = (int) dao.insuranceIdAt(position);
		InsuranceDialog addInsuranceDialog = new InsuranceDialog();
		args.putInt("insurance_id", id);

		addInsuranceDialog.setArguments(args);
		addInsuranceDialog.show(fm, "AddInsuranceDialogFragment");

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.insurances_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();
		// Only the add action is handled here; the dialog gets edit_mode false and no
		// insurance_id, unlike the arguments editInsurance builds.
		if (id == R.id.action_add_insurance)
		{
			FragmentManager fm = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putBoolean("edit_mode", false);
			InsuranceDialog addInsuranceDialog = new InsuranceDialog();
			addInsuranceDialog.setArguments(args);
			addInsuranceDialog.show(fm, "AddInsuranceDialogFragment");
			return true;
		}
		else
			return super.onOptionsItemSelected(item);
	}

	public void refreshList()
	{
		insuranceAdapter.notifyDataSetChanged();
	}
}
