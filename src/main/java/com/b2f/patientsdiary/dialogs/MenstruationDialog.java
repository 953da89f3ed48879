/*
 * Dialog fragment that edits one day's menstruation entry for a patient, with the day given as an
 * ISO date in the arguments. In edit mode the stored record is loaded by date and patient and
 * shown in the radio group and note field. collectFormData maps the checked radio button back to a
 * state number 0 to 5 and adds the note and date. Save, cancel and delete go through listener
 * classes that use the package-private fields, and the host activity must implement
 * OnMenstruationDataChangedListener.
 */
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
import android.widget.RadioGroup;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog for adding or editing the menstruation entry of one day
 */
public class MenstruationDialog extends DialogFragment {

	/**
	 * Id from the "menstruation_id" argument, -1 when missing; MenstruationSaveClickListener uses
	 * it to update or delete the stored row.
	 */
	int menstruationId;
	int patientId;
	boolean editMode;
	/**
	 * ISO date string from the arguments; it titles the dialog and is stored with the entry.
	 */
	private String date;
	Map menstruationData;

	private RadioGroup statesGroup;
	private EditText noteEditText;

	private Button deleteButton;
	private Button doneButton;
	private Button cancelButton;

	DiaryDao repository;
	private DatabaseHelper dbHelper;

    OnMenstruationDataChangedListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		repository = new DiaryDao(getActivity(), dbHelper);
		editMode = getArguments().getBoolean("edit_mode", false);
		patientId = getArguments().getInt("patient_id", -1);
		menstruationId = getArguments().getInt("menstruation_id", -1);
		date = getArguments().getString("date");


		View rootView = inflater.inflate(R.layout.add_menstruation_dialog, container, false);
		statesGroup = rootView.findViewById(R.id.states_rg);
		noteEditText = rootView.findViewById(R.id.note_et);

		deleteButton = rootView.findViewById(R.id.delete_btn);
		doneButton = rootView.findViewById(R.id.done_btn);
		cancelButton = rootView.findViewById(R.id.cancel_btn);

		doneButton.setOnClickListener(new MenstruationSaveClickListener(this));

		cancelButton.setOnClickListener(new MenstruationCancelClickListener(this));

		deleteButton.setOnClickListener(new MenstruationDeleteListener(this));


        if(editMode) {
			// Retrieve menstruationData
			menstruationData = repository.getOvulationDay(date, patientId);
			populateFields();
		}
		// The title parses the "date" argument, so that argument is needed in add mode as well as
		// edit mode.
		getDialog().setTitle(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(date)));

		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getDialog().setCanceledOnTouchOutside(false);

		return rootView;
	}

	/**
	 * True when state is "0" and the note has no characters; save uses it to avoid storing blank
	 * days and to delete emptied ones.
	 */
	@SuppressWarnings({ "unchecked" })
	boolean isEntryEmpty(Map menstruationData) {
		return ((String) menstruationData.get("state")).equals("0")
				&& ((String) menstruationData.get("note")).isEmpty();
	}

	/**
	 * State numbers 0 to 5 select the radio buttons in the order collectFormData maps back; any
	 * other value leaves the group unchanged.
	 */
	private void populateFields() {
		switch (Integer.valueOf((String) menstruationData.get("state"))) {
			case 0:
				statesGroup.check(R.id.empty_rb);
				break;
			case 1:
				statesGroup.check(R.id.strong_rb);
				break;
			case 2:
				statesGroup.check(R.id.medium_rb);
				break;
			case 3:
				statesGroup.check(R.id.weak_rb);
				break;
			case 4:
				statesGroup.check(R.id.leak_rb);
				break;
			case 5:
				statesGroup.check(R.id.intercourse_rb);
				break;
		}
		noteEditText.setText((CharSequence) menstruationData.get("note"));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	final Map collectFormData() {
		Map menstruationData = new HashMap();
		int radioButtonId = statesGroup.getCheckedRadioButtonId();
		// No checked button (-1) or the empty button both give state 0.
		int id = 0;
		switch (radioButtonId) {
			case R.id.strong_rb: id = 1;
				break;
			case R.id.medium_rb: id = 2;
				break;
			case R.id.weak_rb: id = 3;
				break;
			case R.id.leak_rb: id = 4;
				break;
			case R.id.intercourse_rb: id = 5;
				break;
		}
		menstruationData.put("state", String.valueOf(id));
		menstruationData.put("note", noteEditText.getText().toString());
		menstruationData.put("date", date);

		return menstruationData;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
            listener = (OnMenstruationDataChangedListener) activity;
		} catch (ClassCastException e) {
		    throw new ClassCastException(activity.toString() + " must implement OnMenstruationDataChangedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}
}
