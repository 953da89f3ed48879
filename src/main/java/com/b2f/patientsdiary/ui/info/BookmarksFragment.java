/*
 * Shows one patient's bookmarks in a list and lets the user add, edit or delete them. onCreate
 * reads the patient id and builds the DAO before onCreateView hands both to the list adapter. A
 * row tap (via BookmarkClickListener) and the context menu's edit item both reach editBookmark,
 * which turns the list position into a bookmark id through the DAO and opens
 * BookmarkDialogFragment in edit mode. The options menu opens the same dialog in add mode, and
 * delete removes the row through the DAO, then refreshes the list.
 */
package com.b2f.patientsdiary.ui.info;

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
import com.b2f.patientsdiary.adapter.BookmarkAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.BookmarkDialogFragment;

public class BookmarksFragment extends Fragment {
    private TextView titleHeading;
    private ListView listView;
    private BookmarkAdapter adapter;
    private DatabaseHelper database;
    private DiaryDao repository;
    /**
     * Stays 0 when the fragment has no arguments, and becomes -1 when arguments exist but lack
     * "patient_id".
     */
    private int patientId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getInt("patient_id", -1);
        }
        database = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), database);

        // Without this the fragment's onCreateOptionsMenu is not called, so the add action would
        // not appear.
        setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_generic_listview, container, false);
        String orientation = "tablet";
        if (orientation.startsWith("tablet")) {
            titleHeading = v.findViewById(R.id.title_heading_tv);
			titleHeading.setText(getResources().getString(R.string.bookmarks));
        }
        listView = v.findViewById(R.id.list_lv);
        // Registration makes a long press on a row open the context menu built in
        // onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new BookmarkClickListener(this));
        // repository was set in onCreate, which runs before onCreateView, so the adapter receives
        // a built DAO and the patient id.
        adapter = new BookmarkAdapter(getActivity(), repository, patientId);
        listView.setAdapter(adapter);
		return v;
	}
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the list position of the long-pressed row; both actions translate
        // that position into a bookmark id.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        
        switch (item.getItemId()) {
        case R.id.item_edit:
        	editBookmark(info.position);
            return true;
        case R.id.item_delete:
        	deleteBookmark(info.position);
            return true;
        default:
            return super.onContextItemSelected(item);
        }
    }

    private void deleteBookmark(int position) {
        // The DAO maps the row position for this patient to the stored id, narrowed to int; the
        // third row, for example, is position 2.
        int bookmarkId = (int) repository.userLinkIdAt(position, patientId);
        repository.deleteUserLink(bookmarkId);
        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
    	refreshList();
	}

	/**
	 * Reached from a row tap and from the context menu's edit item; package-private so
	 * BookmarkClickListener can call it.
	 */
	void editBookmark(int position) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Bundle arguments = new Bundle();
        arguments.putBoolean("edit_mode", true);
        arguments.putInt("patient_id", patientId);
        int bookmarkId = (int) repository.userLinkIdAt(position, patientId);
        BookmarkDialogFragment bookmarkDialog = new BookmarkDialogFragment();
        arguments.putInt("bookmark_id", bookmarkId);
        bookmarkDialog.setArguments(arguments);
        // Add and edit share this tag; only edit_mode and the presence of bookmark_id tell the
        // dialog which mode it is in.
        bookmarkDialog.show(fm, "AddBookmarkDialogFragment");
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.bookmarks_fragment_actions, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add_bookmark:
	        FragmentManager fm = getActivity().getSupportFragmentManager();
	        Bundle arguments = new Bundle();
	        arguments.putBoolean("edit_mode", false);
	        arguments.putInt("patient_id", patientId);
	        BookmarkDialogFragment bookmarkDialog = new BookmarkDialogFragment();
	        bookmarkDialog.setArguments(arguments);
	        bookmarkDialog.show(fm, "AddBookmarkDialogFragment");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	

    public void refreshList() {
        // refreshList is public and may run before onCreateView has built the adapter, hence the
        // null check.
        if (adapter != null) {
        	adapter.notifyDataSetChanged();
        }
    }
}
