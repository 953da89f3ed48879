/*
 * Shows one patient's records in a ListView filled by RsListAdapter and lets the user add, edit or
 * delete them. patientId and sinceDate come from the arguments in onCreate, and setSinceDate can
 * change the date later; onResume calls it with the host activity's date. Edit and delete both
 * turn a list position into a record id through DiaryDao.rsIdBefore, using the same patientId and
 * sinceDate the adapter was given. Deletion ends in refreshList, which updates the adapter and
 * asks the host MyDataActivity to refresh its calendar.
 */
package com.b2f.patientsdiary.plot;

import android.os.Bundle;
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
import com.b2f.patientsdiary.adapter.RsListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.PatientFormFragment;
import com.b2f.patientsdiary.menu.MeasureType;

public class RecordListFragment extends RsFragment {

	private RsListAdapter adapter;
	private ListView listView;
	private TextView titleView;
	private int patientId;
	private DiaryDao recordStore;
	private DatabaseHelper dbHelper;
	private String sinceDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get arguments
		if (getArguments() != null) {
			// A missing patient_id falls back to -1. With no arguments at all, patientId stays 0
			// and sinceDate stays null.
			patientId = getArguments().getInt("patient_id", -1);
			sinceDate = getArguments().getString("since_date");
		}

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		recordStore = new DiaryDao(getActivity(), dbHelper);

		// Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
		// fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_generic_listview,
				container, false);

		titleView = v.findViewById(R.id.title_heading_tv);
		listView = v.findViewById(R.id.list_lv);

		// Make it so that long press = context menu (edit/delete)
		this.registerForContextMenu(listView);

		// When an item is clicked
		listView.setOnItemClickListener(new RecordItemClickListener(this));

		// Title of the list
		titleView.setText(this.getResources().getString(R.string.avonex));

		// Fill the listView with the records
		adapter = new RsListAdapter(getActivity(), recordStore, patientId, sinceDate);
		// The adapter exists only from here on, which is why refreshList and setSinceDate check it
		// for null.
		listView.setAdapter(adapter);

		return v;
	}

	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		MenuInflater inflater = getActivity().getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The cast holds for menus opened on listView, the only view registered here; position is
		// the row that was long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.item_edit:
			editRecord(info.position);
			return true;
		case R.id.item_delete:
			deleteRecord(info.position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	//^^^^^^^^^^^^^^^^^^^ item functions ^^^^^^^^^^^^^^^^^^^^^^
	
	private void deleteRecord(int itemPosition) {

		// Finds the id of the record at this position with the same patient and date filter as the
		// list, then narrows the long to int.
		int id = (int)recordStore.rsIdBefore(itemPosition, patientId, sinceDate);

		recordStore.deleteRs(id);

		// Confirm deletion
		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		
		// Redraws the list and the host's calendar so the deleted row disappears from both.
		refreshList();
		
	}

	/**
	 * Package-private so RecordItemClickListener can call it. The dialog gets edit_mode, the
	 * patient and the record id at this position, and does the saving itself; this method does not
	 * refresh the list.
	 */
	void editRecord(int itemPosition) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		args.putInt("patient_id", patientId);

		int rsId = (int) recordStore.rsIdBefore(itemPosition, patientId, sinceDate);

		args.putInt("rs_id", rsId);

		PatientFormFragment alertDialog = new PatientFormFragment();
		alertDialog.setArguments(args);
		alertDialog.show(fm, "AddRSDialogFragment");
		
		
	}

	/**
	 * The host must be a MyDataActivity, or the cast throws ClassCastException.
	 */
	public void refreshList() {
		if(adapter != null)
			adapter.notifyDataSetChanged();
		((MyDataActivity) getActivity()).refreshCalendar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Takes the host's current date on each resume, so the list follows date changes made
		// while this fragment was not shown.
		setSinceDate(((MyDataActivity) getActivity()).getSinceDate());
	}

	public void setSinceDate(String since) {
		sinceDate = since;
		if(adapter != null) {
			adapter.setDate(sinceDate);
			// If fewer than three rows match, the filter is reset to an empty string and applied
			// again. For example, a date that leaves two rows ends with sinceDate "", and edit and
			// delete then pass "" to rsIdBefore.
			if(adapter.getCount()<3) {
				sinceDate = "";
				adapter.setDate(sinceDate);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			// The add and graph items do nothing unless hasReminders() is true, but both still
			// report the item as handled.
			if (hasReminders()) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				Bundle args = new Bundle();
				args.putInt("patient_id", patientId);

				PatientFormFragment alertDialog = new PatientFormFragment();
				alertDialog.setArguments(args);
				alertDialog.show(fm, "AddRSDialogFragment");
			}
			break;
		
		case R.id.action_graph:
			if (hasReminders()) {
				// Passes 0 as the second argument; the calendar fragment passes 1 for the same
				// measure.
				listener.onMeasureSelected(MeasureType.RSPlotMenu, 0);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Show the icons only when some module is unlocked
		if (!getUnlockedModules().isEmpty()) {
		
			// The group is only ever set visible. With no unlocked module, it keeps whatever
			// visibility the menu resource gives it.
			menu.setGroupVisible(R.id.icons_group, true);
		}

	}
}
