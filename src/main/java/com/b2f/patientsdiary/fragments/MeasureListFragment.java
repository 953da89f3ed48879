/*
 * Lists one patient's measurements, filtered by a start date, and lets the user add, edit, delete
 * or plot them. A BmiAdapter over a DiaryDao supplies the rows for the patient and date. Row taps
 * and the context menu's edit entry open BmiDialogFragment in edit mode, and delete removes the
 * row and refreshes. The action bar opens the add dialog or BmiPlotFragment. List positions are
 * turned into database IDs with the same patient and date the adapter filters on, so sinceDate
 * must stay in step with the adapter's filter. The host activity must be a MyDataActivity.
 */
package com.b2f.patientsdiary.fragments;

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

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.BmiAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.BmiDialogFragment;

public class MeasureListFragment extends Fragment {

	private ListView listView;
	private TextView titleView;
	private int patientId;
	private DatabaseHelper dbHelper;
	private DiaryDao repository;
	private BmiAdapter adapter;
	private String sinceDate;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments, patientId stays 0 and sinceDate null until onResume supplies a date.
		if(getArguments() != null) {
			patientId = getArguments().getInt("patient_id", -1);
			sinceDate = getArguments().getString("since_date");
		}
		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		repository = new DiaryDao(getActivity(), dbHelper);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_generic_listview, container, false);
		titleView = rootView.findViewById(R.id.title_heading_tv);
		listView = rootView.findViewById(R.id.list_lv);
		// Long presses on rows open the menu built in onCreateContextMenu, which
		// onContextItemSelected handles.
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new MeasureItemClickListener(this));
		titleView.setText(getResources().getString(R.string.weight_height_bmi));
		// The adapter starts with the argument date; onResume replaces it with the activity's
		// date.
		adapter = new BmiAdapter(getActivity(), repository, patientId, sinceDate);
		listView.setAdapter(adapter);
		return rootView;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // The cast holds because only the ListView is registered for a context menu, and its menus
	    // carry AdapterContextMenuInfo.
	    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    boolean result;
	    switch (item.getItemId()) {
	        
        case R.id.item_edit:
            editItem(info.position);
            result = true;
            break;
              
        case R.id.item_delete:
        	deleteItem(info.position);
            result = true;
            break;
          
        default:
            result = super.onContextItemSelected(item);
	    
	    }
	    
	    return result;
	}

	private void deleteItem(int position) {
		// The DAO turns the row position into a database ID using the same patient and date as the
		// adapter; the ID is then narrowed from long to int.
		int measurementId = (int)repository.measurementIdBefore(position, patientId, sinceDate);
		repository.deleteMeasurement(measurementId);
		Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
		refreshList();
	}

	/**
	 * Package-private so MeasureItemClickListener can call it; the dialog receives the
	 * measurement's ID under "bmi_id".
	 */
	void editItem(int position) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		Bundle args = new Bundle();
		args.putBoolean("edit_mode", true);
		args.putInt("patient_id", patientId);
		args.putInt("bmi_id",(int)repository.measurementIdBefore(position, patientId, sinceDate));
		BmiDialogFragment dialog = new BmiDialogFragment();
		dialog.setArguments(args);
		dialog.show(fm, "AddBMIDialogFragment");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.measure_fragment_actions, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    int itemId = item.getItemId();
	    // Add opens the same dialog as editItem, but with edit_mode false and no "bmi_id".
	    if (itemId == R.id.action_add_measure) {
	    	FragmentManager fm = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putBoolean("edit_mode", false);
			args.putInt("patient_id", patientId);
			BmiDialogFragment dialog = new BmiDialogFragment();
			dialog.setArguments(args);
			dialog.show(fm, "AddBMIDialogFragment");
			return true;
	    }else if(itemId == R.id.action_graph){
	    	FragmentManager fm = getActivity().getSupportFragmentManager();
			Bundle args = new Bundle();
			args.putInt("patient_id", patientId);
			BmiPlotFragment dialog = new BmiPlotFragment();
			dialog.setArguments(args);
			dialog.show(fm, "BMIPlotFragment");
			return true;
	    } else {
	        return super.onOptionsItemSelected(item);
	    }
	}

	/**
	 * Notifies the adapter, then asks the host MyDataActivity to refresh its calendar; the cast
	 * throws ClassCastException under any other host activity.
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
		this.setSinceDate(((MyDataActivity) getActivity()).getSinceDate());
	}

	/**
	 * Stores the date and reapplies it as the adapter filter. For example, if the date leaves 2
	 * rows, then 2 < 3, so the filter becomes an empty string and sinceDate changes too, keeping
	 * later ID lookups in step with the list. Before the adapter exists, only the field is set.
	 */
	public void setSinceDate(String date) {
		this.sinceDate = date;
		if(adapter != null) {
			adapter.setFilter(sinceDate);
			// fall back to all entries when the filter leaves fewer than three
			if(adapter.getCount() < 3) {
				sinceDate = "";
				adapter.setFilter(sinceDate);
			}
		}
	}
	
}
