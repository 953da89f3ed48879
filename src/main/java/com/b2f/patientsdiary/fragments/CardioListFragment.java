/*
 * Shows one patient's cardio records (systolic, diastolic, pulse, note) in a list and lets the
 * user add, edit, delete and export them. The adapter and the id lookups in editRecord and
 * deleteRecord both receive patientId and sinceDate. A row position therefore maps to the right
 * record only while the fragment and adapter hold the same sinceDate, which setSinceDate keeps in
 * step. Add and edit open CardioDialogFragment, and export goes through a date-range dialog and
 * CardioExportClickListener back into sendReportEmail. The host must be a MyDataActivity, which
 * supplies the since date and the calendar refresh.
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
import com.b2f.patientsdiary.adapter.CardioListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.CardioDialogFragment;
import com.b2f.patientsdiary.Utils.CommunicationUtils;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class CardioListFragment extends Fragment {

	/**
	 * Created in onCreate; every read and delete in this fragment goes through it.
	 */
	private DiaryDao diaryDao;
	private DatabaseHelper dbHelper;
	private CardioListAdapter adapter ;
	private TextView titleView;
	private ListView listView;
	/**
	 * Read from the "patient_id" argument, -1 when that key is missing; stays 0 when no arguments
	 * bundle was set at all.
	 */
	private int patientId;
	/**
	 * Filter shared by the adapter and cardioIdBefore; null if the arguments carry no
	 * "since_date", and replaced on every onResume.
	 */
	private String sinceDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			patientId = getArguments().getInt("patient_id", -1);
			sinceDate = getArguments().getString("since_date");
		}

		// Built here, before onCreateView, because the adapter created there needs diaryDao.
		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		diaryDao = new DiaryDao(getActivity(), dbHelper);

		// Without this the add and export actions from onCreateOptionsMenu would not be shown.
		setHasOptionsMenu(true) ;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_generic_listview, container, false);

		titleView = rootView.findViewById(R.id.title_heading_tv) ;
		listView = rootView.findViewById(R.id.list_lv) ;
		// A long press on a row then opens the edit/delete menu handled in onContextItemSelected.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new CardioItemClickListener(this));

		titleView.setText(getResources().getString(R.string.cardio)) ;
		// The adapter starts with the since date from the arguments; onResume later replaces it
		// with the activity's value.
		adapter = new CardioListAdapter(getActivity(), diaryDao, patientId, sinceDate) ;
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

		// The cast holds for menus registered on the list view, whose info carries the
		// long-pressed row position.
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
		
		// The row position is turned into a record id with the same patient and sinceDate filter
		// the adapter uses; with a different sinceDate the position would point at another record.
		int cardioId = (int) diaryDao.cardioIdBefore(position, patientId, sinceDate);

		diaryDao.deleteCardio(cardioId);
		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();

		// Refreshes both the list and the activity's calendar so neither still shows the deleted
		// entry.
		refreshList() ;
	}

	/**
	 * Opens the cardio dialog in edit mode for the record at the given row; reached from both a
	 * row tap and the context menu.
	 */
	void editRecord(int position) {

		FragmentManager manager = getActivity().getSupportFragmentManager();
		Bundle bundle = new  Bundle() ;
		bundle.putBoolean("edit_mode", true);
		bundle.putInt("patient_id", patientId);
		// The dialog gets the database id, not the row position, resolved with the current
		// sinceDate.
		bundle.putInt("cardio_id", (int) diaryDao.cardioIdBefore(position, patientId, sinceDate)) ;

		CardioDialogFragment newFragment = new CardioDialogFragment();
		newFragment.setArguments(bundle);
		newFragment.show(manager, "AddCardioDialogFragment");
		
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
			// edit_mode false and no cardio_id, so the dialog is opened to add a new record for
			// this patient.
			bundle.putBoolean("edit_mode", false);
			bundle.putInt("patient_id", patientId);

			CardioDialogFragment newFragment = new CardioDialogFragment();
			newFragment.setArguments(bundle);
			newFragment.show(manager, "AddCardioDialogFragment");

			return true;

		case R.id.action_export:

			LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The pickers are taken from this view and handed to the listener, which reads them
			// only when the positive button is pressed.
			final View from_to_view = factory.inflate(R.layout.from_to_date_picker, null, false);
			final DatePicker from_dp = from_to_view.findViewById(R.id.from_dp);
			final DatePicker to_dp   = from_to_view.findViewById(R.id.to_dp);
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());  
			builder.setView(from_to_view).setTitle(R.string.export)  
			.setPositiveButton(R.string.done, new CardioExportClickListener(this, from_dp, to_dp));  

			builder.show();  


			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds a plain-text report of the cardio records between the two dates and sends it to the
	 * email address stored on the patient.
	 */
	void sendReportEmail(Date fromDate, Date toDate) {


		String email = diaryDao.getPatientField(patientId, "email");

		String subject = getResources().getString(R.string.app_name) + " - " + getResources().getString(R.string.cardio) + ": "  +
				DateTimeUtils.formatDate(fromDate) + " - " + DateTimeUtils.formatDate(toDate) ;
		String text = "" ;
		// The range is passed as ISO-formatted dates; matching records come back as id strings and
		// each is then loaded on its own.
		List<String> ids = diaryDao.listCardioIdsBetween(DateTimeUtils.formatIsoDate(fromDate), DateTimeUtils.formatIsoDate(toDate), patientId) ;
		Map<String, String> cardioMap ;
		Date creationDate ;
		for(String idStr: ids) {

			cardioMap = diaryDao.getCardio(Integer.valueOf(idStr), patientId) ;

			creationDate = DateTimeUtils.parseIsoDate(cardioMap.get("date")) ;

			// Each record adds a block: its formatted date, then systolic, diastolic, pulse and
			// note lines, with a blank line between blocks. With no ids the body stays empty and
			// sendEmail is still called.
			text = text + DateTimeUtils.formatDate(creationDate) + ":\n" + 
					getResources().getString(R.string.systolic_pressure) + ": " + cardioMap.get("systolic") + "\n" +
					getResources().getString(R.string.diastolic_pressure) + ": " + cardioMap.get("diastolic") + "\n" +
					getResources().getString(R.string.pulse) + ": " + cardioMap.get("pulse") + "\n" +
					getResources().getString(R.string.note) + ": " + cardioMap.get("note") + "\n\n" ;
		}
		CommunicationUtils.sendEmail(getActivity(), email, subject, text, null) ;
	}

	/**
	 * Reloads the rows and asks the host to redraw its calendar; the cast throws if the host is
	 * not a MyDataActivity.
	 */
	public void refreshList() {
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((MyDataActivity)getActivity()).refreshCalendar() ;		
	}

	@Override
	public void onResume() {
		super.onResume();

		// Pulls the current since date from the host activity on each resume, so a date chosen
		// elsewhere applies on return.
		setSinceDate(((MyDataActivity)getActivity()).getSinceDate());
	}
	/**
	 * Applies a new filter, but drops it if it leaves fewer than three rows. For example, a date
	 * leaving two rows sets sinceDate to "" and passes that to the adapter again. Before
	 * onCreateView the adapter is null and the value is only stored.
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
