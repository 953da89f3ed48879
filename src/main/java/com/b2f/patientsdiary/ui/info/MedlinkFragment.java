/*
 * Lists medical links from the database in a ListView whose rows open their URL through
 * MedlinkClickListener. onCreate builds the DAO. onCreateView hands it to the list adapter, and
 * the click listener reads it through the package-private repository field.
 */
package com.b2f.patientsdiary.ui.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.MedLinkListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

public class MedlinkFragment extends Fragment {
    private TextView titleHeading;
    private ListView listView;
    private MedLinkListAdapter adapter;
	/**
	 * Package-private so MedlinkClickListener can look up URLs by row position; set in onCreate,
	 * before the list exists to be tapped.
	 */
	DiaryDao repository;
    private DatabaseHelper database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        database = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), database);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
        listView = v.findViewById(R.id.list_lv);
        listView.setOnItemClickListener(new MedlinkClickListener(this));
        
        String orientation = "tablet";
        // The literal starts with "tablet", so the title is always written to the heading view
        // inside the layout.
        if (orientation.startsWith("tablet")) {
        	//Tablet, display title above list
            titleHeading = v.findViewById(R.id.title_heading_tv);
			titleHeading.setText(getResources().getString(R.string.medlink));
        } else {
        	//Phone, title is in the action bar
        	getActivity().getActionBar().setTitle(R.string.medlink);
        }
        adapter = new MedLinkListAdapter(getActivity(), repository);
        listView.setAdapter(adapter);
		return v;
	}
}
