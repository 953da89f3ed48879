/*
 * Lists one patient's blood glucose and glycated hemoglobin records and lets the user add, edit,
 * delete and export them. The adapter and glycoIdBefore both receive patientId and sinceDate, so
 * row positions match record ids only while both use the same sinceDate; setSinceDate keeps them
 * aligned. Add and edit show GlycoDialog. Export shows a from/to date dialog whose
 * GlycoExportClickListener calls back into sendReportEmail. The host activity must be a
 * MyDataActivity, which supplies the since date and the calendar refresh.
 */
package com.b2f.patientsdiary.fragments;

import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.GlycoListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.GlycoDialog;
import com.b2f.patientsdiary.Utils.CommunicationUtils;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class GlycoListFragment extends Fragment  {

	/**
	 * Built in onCreate from a DatabaseHelper on the application context; all queries and deletes
	 * here go through it.
	 */
	private DiaryDao diaryDao;
	private DatabaseHelper dbHelper;
	private GlycoListAdapter adapter ;
	private ListView listView ;
	private TextView titleView ;
	/**
	 * -1 when the arguments lack "patient_id", 0 when the fragment has no arguments at all.
	 */
	private int patientId;
	/**
	 * Shared filter for the adapter and glycoIdBefore; null when no "since_date" argument exists,
	 * and overwritten on each onResume.
	 */
	private String sinceDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			patientId = getArguments().getInt("patient_id", -1);
			sinceDate = getArguments().getString("since_date");
		}

		// Must exist before onCreateView, since the adapter built there takes diaryDao.
		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		diaryDao = new DiaryDao(getActivity(), dbHelper);
		// Needed for the add and export actions to appear in the options menu.
		setHasOptionsMenu(true) ;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_generic_listview, container, false);

		titleView = rootView.findViewById(R.id.title_heading_tv) ;
		listView = rootView.findViewById(R.id.list_lv) ;
		// Lets a long press on a row open the edit/delete context menu.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new GlycoItemClickListener(this));

		titleView.setText(getResources().getString(R.string.glyco)) ;
		// Starts with the argument's since date; onResume replaces it with the activity's.
		adapter = new GlycoListAdapter(getActivity(), diaryDao, patientId, sinceDate) ;
		listView.setAdapter(adapter);

		return rootView;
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

		// Valid for the registered list view, whose menu info carries the long-pressed row
		// position.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int position = info.position; 

		switch (item.getItemId()) {
		case R.id.item_edit:
			editRecord(position);
			return true;
		case R.id.item_delete:
			deleteRecord(position);
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}


	private void deleteRecord(int position) {
		
		// The position is mapped to a record id with the adapter's patient and sinceDate filter;
		// if the two differed, another record would be deleted.
		int glycoId = (int) diaryDao.glycoIdBefore(position, patientId, sinceDate);

		diaryDao.deleteGlyco(glycoId);
		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();

		// Updates the list and the activity's calendar after the delete.
		refreshList() ;

	}

	/**
	 * Opens GlycoDialog in edit mode for the row's record; called from a row tap and from the
	 * context menu.
	 */
	void editRecord(int position) {

		FragmentManager manager = getActivity().getSupportFragmentManager();
		Bundle bundle = new  Bundle() ;
		bundle.putBoolean("edit_mode", true);
		bundle.putInt("patient_id", patientId);
		// Passes the database id, resolved with the current sinceDate, rather than the row
		// position.
		bundle.putInt("glyco_id", (int) diaryDao.glycoIdBefore(position, patientId, sinceDate)) ;

		GlycoDialog newFragment = new GlycoDialog();
		newFragment.setArguments(bundle);
		newFragment.show(manager, "AddGlycoDialogFragment");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.glyco_cardio_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_add:


			FragmentManager manager = getActivity().getSupportFragmentManager();
			Bundle bundle = new  Bundle() ;
			// edit_mode false with no glyco_id, so the dialog adds a new record for this patient.
			bundle.putBoolean("edit_mode", false);
			bundle.putInt("patient_id", patientId);

			GlycoDialog newFragment = new GlycoDialog();
			newFragment.setArguments(bundle);
			newFragment.show(manager, "AddGlycoDialogFragment");

			return true;

		case R.id.action_export:

			LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The listener keeps the two pickers and reads their values only when the positive
			// button is pressed.
			final View from_to_view = factory.inflate(R.layout.from_to_date_picker, null, false);
			final DatePicker from_dp = from_to_view.findViewById(R.id.from_dp);
			final DatePicker to_dp   = from_to_view.findViewById(R.id.to_dp);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
			builder.setView(from_to_view).setTitle(R.string.export)  
			.setPositiveButton(R.string.done, new GlycoExportClickListener(this, from_dp, to_dp));  

			builder.show();  


			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Emails a plain-text report of the glyco records in the range to the patient's stored email
	 * address.
	 */
	void sendReportEmail(Date fromDate, Date toDate) {

		String email = diaryDao.getPatientField(patientId, "email") ;
		 
		String subject = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.glyco) + ": "  +
				DateTimeUtils.formatDate(fromDate) + " - " + DateTimeUtils.formatDate(toDate) ;
		String text = "" ;
		
		// Both ends are formatted as ISO dates for the query; ids come back as strings and each
		// record is loaded separately.
		List<String> ids = diaryDao.listGlycoIdsBetween(DateTimeUtils.formatIsoDate(fromDate), 
				DateTimeUtils.formatIsoDate(toDate), patientId);

		Map<String, String> glycoMap ;
		Date creationDate ;
		// Loaded once before the loop; each record's "unit" field is an index into this array.
		String[] units = getResources().getStringArray(R.array.glyco_units_array) ;
		
		for(String idStr: ids) {

			glycoMap = diaryDao.getGlyco(Integer.valueOf(idStr), patientId) ;

			creationDate = DateTimeUtils.parseIsoDate(glycoMap.get("date")) ;

			// Each record adds a block: date, glucose with its unit label, hemoglobin, then the
			// note. A stored unit of "1" prints units[1] after the glucose value, while hemoglobin
			// always gets the mmolmol string. With no ids the body stays empty and sendEmail is
			// still called.
			text = text + 
					DateTimeUtils.formatDate(creationDate) + ":\n" + 
					getResources().getString(R.string.blood_glucose) + ": " + glycoMap.get("glucose") +
					" " + units[Integer.valueOf(glycoMap.get("unit"))] + "\n" + 
					getResources().getString(R.string.glycated_hemoglobin) + ": " + glycoMap.get("hemoglobin") +
					" " + getResources().getString(R.string.mmolmol) + "\n" + 
					getResources().getString(R.string.note) + ": " + glycoMap.get("note") +
					"\n\n" ;
		}

		CommunicationUtils.sendEmail(getActivity(), email, subject, text, null) ;
	}

	/**
	 * Refreshes the rows and the host's calendar; the cast requires a MyDataActivity host.
	 */
	public void refreshList() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((MyDataActivity)getActivity()).refreshCalendar();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Takes the activity's current since date each time the fragment resumes.
		setSinceDate(((MyDataActivity)getActivity()).getSinceDate());
	}
	/**
	 * Sets the filter, then resets it to "" and applies it again if fewer than three rows remain.
	 * For example, a date leaving one row ends with sinceDate "". Before onCreateView only the
	 * field is set.
	 */
	public void setSinceDate(String sinceDate) {
		
		this.sinceDate = sinceDate;
		if(adapter != null) {
			adapter.setDate(sinceDate) ;
			if(adapter.getCount() < 3) {
				this.sinceDate = "";
				adapter.setDate(this.sinceDate);
			}
		}
	}

}
