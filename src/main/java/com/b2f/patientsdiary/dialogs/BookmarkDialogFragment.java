package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Class responsible for adding and editing bookmarks
 */
public class BookmarkDialogFragment extends DialogFragment {

    OnBookmarkDataChangedListener listener;
    DiaryDao dao;
    private DatabaseHelper databaseHelper;

    boolean editMode;

    /**
     * the id of current patient
     */
    int patientId;

    /**
     * the id of the bookmark being edited
     */
    int bookmarkId;

    /**
     * the bookmark item necessary for the editing operation
     */
    Map values;

    private EditText nameField;
    private EditText urlField;
    private EditText noteField;
    private Button doneButton;
    private Button cancelButton;

    /**
     * initialize the views of the bookmark_dialog
     *
     * @param inflater           the inflater to apply the layout
     * @return the view that is set up
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        databaseHelper = new DatabaseHelper(this.getActivity().getApplicationContext());
        this.dao = new DiaryDao(this.getActivity(), databaseHelper);

        // Missing arguments default to add mode and ids of -1.
        editMode = getArguments().getBoolean("edit_mode", false);
        patientId = getArguments().getInt("patient_id", -1);
        bookmarkId = getArguments().getInt("bookmark_id", -1);

        // inflate the view and reference the fields
        View view = inflater.inflate(R.layout.add_bookmark_dialog, container,
                false);
        nameField = view.findViewById(R.id.bookmark_name_et);
        urlField = view.findViewById(R.id.url_et);
        noteField = view.findViewById(R.id.note_et);

        doneButton = view.findViewById(R.id.done_btn);
        cancelButton = view.findViewById(R.id.cancel_btn);

        // set listeners
        doneButton.setOnClickListener(new SaveBookmarkClickListener(this));
        cancelButton.setOnClickListener(new CancelBookmarkClickListener(this));

        // Edit mode loads the stored bookmark by bookmarkId alone. values must be set before
        // populateFields reads the name, url and note from it.
        if(editMode){
            // change the title
            getDialog().setTitle(R.string.edit_bookmark_dialog_title);

            values = dao.getUserLink(bookmarkId);
            populateFields();
        }else{
            getDialog().setTitle(R.string.add_bookmark_dialog_title);
        }

        // lift it above soft keyboard
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // dialog to be canceled only using the cancel button
        getDialog().setCanceledOnTouchOutside(false);

        return view;
    }

    /**
     * validate form data for a new bookmark
     *
     * @param values the values of the bookmark
     * @return true if the values are valid
     */
    boolean isValid(Map values) {
        // Only the name is required, and url and note may be empty. The cast holds because
        // collectValues always stores strings.
        return ((String) values.get("name")).length() > 0;
    }

    /**
     * put values retrieved from the database into their related fields
     */
    private void populateFields() {
        nameField.setText((CharSequence) values.get("name"));
        urlField.setText((CharSequence) values.get("url"));
        noteField.setText((CharSequence) values.get("note"));
    }


    /**
     * read the user's input values and store them in a map
     *
     * @return the bookmark values provided by the user
     */
    final Map collectValues() {
        Map values = new HashMap();

        values.put("name", nameField.getText().toString());
        values.put("url", urlField.getText().toString());
        values.put("note", noteField.getText().toString());

        return values;
    }

    /**
     * ensures that the parent activity implements the interface
     *
     * @param activity the parent activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement OnBookmarkDataChangedListener fails here at attach
            // time rather than when a save notifies it.
            listener = (OnBookmarkDataChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBookmarkDataChangedListener");
        }
    }

    /**
     * set the listener to null
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host activity after this call.
        listener = null;
    }
}
