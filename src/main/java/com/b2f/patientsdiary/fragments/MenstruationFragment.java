/*
 * Shows a year grid of one patient's menstrual days, opens MenstruationDialog for a tapped day and
 * offers a delete-all action for the year. diaryDao, patientId, adapter and year are
 * package-private so the click listeners in this package can read them. year comes first from the
 * arguments and is then replaced by the host MyDataActivity's year on every resume.
 */
package com.b2f.patientsdiary.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.MenstrualCalendarAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

public class MenstruationFragment extends Fragment {

	private GridView gridView;
	DiaryDao diaryDao;
	private DatabaseHelper dbHelper;
	int patientId;
	MenstrualCalendarAdapter adapter ;
	int year ;
	private TextView tamponyLabel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getArguments() != null) {
			patientId = getArguments().getInt("patient_id", -1);
			
			// Fallback when the bundle exists but has no "year"; with no bundle at all year stays
			// 0 until onResume.
			year = getArguments().getInt("year", 2014);
		}

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		diaryDao = new DiaryDao(getActivity(), dbHelper);

		setHasOptionsMenu(true) ;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = inflater.inflate(R.layout.fragment_menstruation, container, false);

		tamponyLabel = rootView.findViewById(R.id.ellen_tampony_tv) ;
		// The label's listener is given this fragment.
		tamponyLabel.setOnClickListener(new TamponyLabelClickListener(this));
		gridView = rootView.findViewById(R.id.gridView);

		gridView.setOnItemClickListener(new MenstruationItemClickListener(this));
		adapter = new MenstrualCalendarAdapter(getActivity(), diaryDao, patientId, year);
		gridView.setAdapter(adapter);


		return rootView;
	}
	

	@Override
	public void onResume() {
		super.onResume();

		// Keeps the grid on the year chosen in the host activity; the cast requires a
		// MyDataActivity host.
		setYear(((MyDataActivity)getActivity()).getYear());
	}
	public void setYear(int year) {
		
		// Stored even before the view exists, so the delete listener uses the latest year.
		this.year = year;
		if(adapter != null) {
			adapter.setYear(year);			
		}
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menstruation_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_delete_all:


			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
			// Yes runs MenstruationDeleteClickListener; No has no listener and only closes the
			// dialog.
			builder.setMessage(R.string.delete_menstruation_inquiry)  
			.setTitle(R.string.delete_menstruation_title)
			.setPositiveButton(R.string.yes, new MenstruationDeleteClickListener(this))
			.setNegativeButton(R.string.no, null); 

			AlertDialog dialog = builder.create();
			dialog.show();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * adapter is used without a null check, so this needs onCreateView to have run.
	 */
	public void refreshList() {
		adapter.notifyDataSetChanged();
		((MyDataActivity)getActivity()).refreshCalendar() ;		
	}


}
