/*
 * Lists a patient's quiz entries filtered by a since date, with add, edit and delete through
 * EpiQuizDialog. The patient id and since date come from the arguments, and onResume re-reads the
 * since date from the host MyDataActivity through setSinceDate. List positions are mapped to quiz
 * ids by DiaryDao.epiQuizIdBefore with the same patientId and sinceDate that the adapter uses, so
 * the two must stay in step. The options menu also switches to the calendar or EpiStop screen
 * through the host.
 */
package com.b2f.patientsdiary.epi;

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
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.adapter.EpiQuizListAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.EpiQuizDialog;

public class QuizListFragment extends Fragment {

    private int patientId;
    private String sinceDate;
    private DatabaseHelper dbHelper;
    private DiaryDao dataAccess;
    private EpiQuizListAdapter quizAdapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // Holds -1 when the arguments lack "patient_id".
            patientId = args.getInt("patient_id", -1);
            sinceDate = args.getString("since_date");
        }
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        dataAccess = new DiaryDao(getActivity(),dbHelper);
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View layout = inflater.inflate(R.layout.fragment_epi_quizlist, container, false);

        listView = layout.findViewById(R.id.list_lv);
        registerForContextMenu(listView);
        listView.setOnItemClickListener(new QuizItemClickListener(this));

        // The adapter starts with the date from the arguments; onResume then replaces it through
        // setSinceDate.
        quizAdapter = new EpiQuizListAdapter(getActivity(), dataAccess, patientId, sinceDate);
        listView.setAdapter(quizAdapter);

        return layout;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        int itemId = item.getItemId();
        boolean result;

        switch (itemId) {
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

    private void deleteItem(int itemIndex) {
        // Maps the row position to a quiz id using the same patient and sinceDate as the adapter.
        // The long id is narrowed to int.
        int id = (int)dataAccess.epiQuizIdBefore(itemIndex,patientId,sinceDate);
        dataAccess.deleteEpiQuiz(id);

        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
        // Reloads the list so that positions again match the remaining entries.
        refresh();
    }

    void editItem(int itemIndex) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        Bundle args = new Bundle();

        args.putBoolean("edit_mode", true);
        args.putInt("patient_id", patientId);

        int quizId = (int)dataAccess.epiQuizIdBefore(itemIndex,patientId,sinceDate);
        // edit_mode together with quiz_id tells EpiQuizDialog which existing entry to open.
        args.putInt("quiz_id", quizId);

        EpiQuizDialog dlgFrag = new EpiQuizDialog();
        dlgFrag.setArguments(args);

        dlgFrag.show(manager, "EpiQuizDialogFragment");
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.epi_quiz_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        boolean result;

        if (id == R.id.action_calendar) {
            ((MyDataActivity)getActivity()).showEpiScreen(ScreenType.Calendar);
            result =  true;
        }
        else if (id == R.id.action_quiz) {
            // The quiz item is consumed here with no action.
            result =  true;
        }
        else if (id == R.id.action_epistopcz) {
            ((MyDataActivity)getActivity()).showEpiScreen(ScreenType.EpiStop);
            result =  true;
        }
        else if (id == R.id.action_add) {
            FragmentManager manager = getActivity().getSupportFragmentManager();
            Bundle args = new Bundle();

            // The add dialog gets edit_mode false and no quiz_id.
            args.putBoolean("edit_mode", false);
            args.putInt("patient_id", patientId);

            EpiQuizDialog dlgFrag = new EpiQuizDialog();
            dlgFrag.setArguments(args);

            dlgFrag.show(manager, "EpiQuizDialogFragment");
            result =  true;
        }
        else result = super.onOptionsItemSelected(item);

        return result;
    }

    /**
     * Re-reads the list, then asks the host to refresh its calendar.
     */
    public void refresh() {
        if (quizAdapter != null) {
            quizAdapter.notifyDataSetChanged();
        }
        ((MyDataActivity)getActivity()).refreshCalendar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the since date from the host every time onResume() runs.
        setSinceDate(((MyDataActivity) getActivity()).getSinceDate());
    }

    /**
     * Before onCreateView there is no adapter, so the date is only stored and used when the
     * adapter is built.
     */
    public void setSinceDate(String dateStr) {
        sinceDate = dateStr;
        if (quizAdapter != null) {
            quizAdapter.setDate(sinceDate);
            int ct = quizAdapter.getCount();
            // With fewer than three rows, sinceDate is replaced by an empty string and the adapter
            // is set again with it. For example, a date giving getCount() 2 triggers this, while 3
            // keeps the date. The field is updated as well, so deleteItem and editItem pass the
            // same value that the adapter uses.
            if (ct < 3) {
                sinceDate = "";
                quizAdapter.setDate(sinceDate);
           }
        }
    }
}
