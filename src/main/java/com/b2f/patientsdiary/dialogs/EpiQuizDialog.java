/*
 * Presents a questionnaire form for one patient inside a dialog fragment. onCreateView reads the
 * fragment arguments, fills the header fields from the patient record through DiaryDao and wires
 * the buttons; in edit mode it also loads a stored quiz and restores the controls. Answers travel
 * as a map keyed "date" and "a101" to "a131": collectAnswers reads the controls into it and
 * populateFields writes it back, both using one-based answer numbers. captureFormImage renders the
 * whole scrolling form to a PNG temp file and returns its path. The host activity must implement
 * EpiQuizDataChangedListener, which onAttach checks, and the date field is set by a
 * DatePickerFragment calling back setDate.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EpiQuizDialog extends DialogFragment implements DatePickerListener {

	/**
	 * Holds the date in display format; collectAnswers converts it to ISO form for storage.
	 */
	EditText dateEditText;
	private EditText nameEditText, patientNumberEditText, dobEditText;
	private RadioButton maleRadioButton, femaleRadioButton;
	private SeekBar question101Seek, question114Seek, question131Seek;
	private RadioGroup question102Group, question103Group, question104Group,
			question105Group, question106Group, question107Group,
			question108Group, question109Group, question110Group,
			question111Group, question112Group, question113Group,
			question115Group, question116Group, question117Group,
			question118Group, question119Group, question120Group,
			question121Group, question122Group, question123Group,
			question124Group, question125Group, question126Group,
			question127Group, question128Group, question129Group,
			question130Group;
	private ScrollView scrollView;
	private Button exportButton, cancelButton;
	Button doneButton;

	/**
	 * When editMode is true, quiz quizId is loaded into answers; patientId selects the patient
	 * whose details fill the header.
	 */
	boolean editMode;
	int patientId, quizId;
	EpiQuizDataChangedListener listener;

	/**
	 * Stored answers for quizId, with string values keyed like collectAnswers' output; set only in
	 * edit mode, just before populateFields reads it.
	 */
	Map answers;

	/**
	 * The repository reads patient fields and the stored quiz; a new database helper is built for
	 * it on each onCreateView.
	 */
	DiaryDao repository;
	private DatabaseHelper database;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		database = new DatabaseHelper(getActivity().getApplicationContext());
		repository = new DiaryDao(getActivity(), database);
		// Arguments are read each time the view is created; a missing id falls back to -1.
		editMode = getArguments().getBoolean("edit_mode", false);
		patientId = getArguments().getInt("patient_id", -1);
		quizId = getArguments().getInt("quiz_id", -1);
		View v = inflater.inflate(R.layout.epi_quiz_dialog, container, false);

		dateEditText = v.findViewById(R.id.date_et);
		// Defaults to today; in edit mode populateFields later overwrites it with the stored date.
		dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
		dateEditText.setOnClickListener(new EpiQuizDateClickListener(this));

		nameEditText = v.findViewById(R.id.name_et);
		String firstName = repository.getPatientField(patientId, "firstName");
		String lastName = repository.getPatientField(patientId, "lastName");
		nameEditText.setText(firstName + " " + lastName);

		patientNumberEditText = v
				.findViewById(R.id.patient_number_et);
		patientNumberEditText.setText(repository.getPatientField(patientId,
				"idNumber"));

		dobEditText = v.findViewById(R.id.dob_et);
		String dob = repository.getPatientField(patientId, "dateOfBirth");
		dobEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(dob)));

		maleRadioButton = v.findViewById(R.id.male_rb);
		femaleRadioButton = v.findViewById(R.id.female_rb);
		// The stored gender must parse as an integer: 0 checks the male button, and any other
		// value checks the female one.
		int gender = Integer.valueOf(repository.getPatientField(patientId,
				"gender"));
		if (gender == 0) {
			maleRadioButton.setChecked(true);
		} else
			femaleRadioButton.setChecked(true);

		question101Seek = v.findViewById(R.id.a101_sb);
		question114Seek = v.findViewById(R.id.a114_sb);
		question131Seek = v.findViewById(R.id.a131_sb);

		question102Group = v.findViewById(R.id.a102);
		question103Group = v.findViewById(R.id.a103);
		question104Group = v.findViewById(R.id.a104);
		question105Group = v.findViewById(R.id.a105);
		question106Group = v.findViewById(R.id.a106);
		question107Group = v.findViewById(R.id.a107);
		question108Group = v.findViewById(R.id.a108);
		question109Group = v.findViewById(R.id.a109);
		question110Group = v.findViewById(R.id.a110);
		question111Group = v.findViewById(R.id.a111);
		question112Group = v.findViewById(R.id.a112);
		question113Group = v.findViewById(R.id.a113);
		question115Group = v.findViewById(R.id.a115);
		question116Group = v.findViewById(R.id.a116);
		question117Group = v.findViewById(R.id.a117);
		question118Group = v.findViewById(R.id.a118);
		question119Group = v.findViewById(R.id.a119);
		question120Group = v.findViewById(R.id.a120);
		question121Group = v.findViewById(R.id.a121);
		question122Group = v.findViewById(R.id.a122);
		question123Group = v.findViewById(R.id.a123);
		question124Group = v.findViewById(R.id.a124);
		question125Group = v.findViewById(R.id.a125);
		question126Group = v.findViewById(R.id.a126);
		question127Group = v.findViewById(R.id.a127);
		question128Group = v.findViewById(R.id.a128);
		question129Group = v.findViewById(R.id.a129);
		question130Group = v.findViewById(R.id.a130);

		scrollView = v.findViewById(R.id.scrollView);

		exportButton = v.findViewById(R.id.export_btn);
		doneButton = v.findViewById(R.id.done_btn);
		cancelButton = v.findViewById(R.id.cancel_btn);

		doneButton.setOnClickListener(new EpiQuizDoneClickListener(this));
		cancelButton.setOnClickListener(new EpiQuizCancelListener(this));

		// Runs only after every control has been looked up, because populateFields writes into
		// them.
		if (editMode) {
			answers = repository.getEpiQuiz(quizId);
			populateFields();
		}
		exportButton.setOnClickListener(new EpiQuizExportClickListener(this));
		// Resizing for the soft keyboard keeps the lower fields reachable, and ignoring outside
		// taps stops a stray touch from discarding the answers entered.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		getDialog().setCanceledOnTouchOutside(false);
		return v;
	}

	/**
	 * Must run after layout, since the bitmap is sized from the scroll view's child: its width
	 * plus small_margin on each side, and its height plus twice inter_space_margin. Example: a
	 * 1000 by 5000 pixel child with margins of 8 and 16 gives a 1016 by 5032 bitmap. Returns the
	 * PNG's absolute path, or an empty string after a memory, temp-file or write failure.
	 */
	final String captureFormImage() {
		System.gc(); // The garbage collector is requested to run
		int padding = getResources().getDimensionPixelSize(R.dimen.small_margin);
		int verticalPadding = getResources().getDimensionPixelSize(R.dimen.inter_space_margin) * 2;

		int heightForBitmap = scrollView.getChildAt(0).getHeight() + verticalPadding;
		int widthForBitmap = scrollView.getChildAt(0).getWidth() + (padding * 2);

		// Create bitmap for the scrollview content contents
		Bitmap bitmap;
		File file = null;
		try {
			// RGB_565 uses two bytes per pixel, half the cost of ARGB_8888, so the 1016 by 5032
			// example needs about 10 MB; if the allocation fails, a toast is shown instead of
			// crashing.
			bitmap = Bitmap.createBitmap(widthForBitmap, heightForBitmap, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			// Laying the scroll view out at full content size lets draw render the whole form, not
			// just the part on screen; the white background fills the padding.
			scrollView.layout(0, 0, widthForBitmap, heightForBitmap);
			scrollView.setBackgroundColor(Color.WHITE);
			scrollView.draw(canvas);
		} catch (OutOfMemoryError oome) {
			Toast.makeText(getActivity(), R.string.not_enough_memory, Toast.LENGTH_LONG).show();
			return "";
		}

		try {
			// Each capture asks ImageUtils for a new temp file with a png extension; an
			// IOException ends the capture with an empty path.
			file = ImageUtils.createTempFile(getActivity(), "png");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// Any file already at the temp path is removed so the PNG is written fresh.
		if (file.exists())
			file.delete();
		try (FileOutputStream fos = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (FileNotFoundException e1) {
			return "";
		} catch (IOException e2) {
			return "";
		}
		return file.getAbsolutePath();
	}

	/**
	 * Reverses collectAnswers: stored numbers are one-based, so each seek bar gets the value minus
	 * one, e.g. "3" sets progress 2. An empty seek answer leaves that bar at its layout default.
	 */
	private void populateFields() {
		String date = (String) answers.get("date");
		// The date is stored in ISO form and is converted back to the display format here.
		dateEditText.setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(date)));
		String a101 = (String) answers.get("a101");
		if (!a101.isEmpty())
			question101Seek.setProgress(Integer.valueOf(a101) - 1);
		String a114 = (String) answers.get("a114");
		if (!a114.isEmpty())
			question114Seek.setProgress(Integer.valueOf(a114) - 1);
		String a131 = (String) answers.get("a131");
		if (!a131.isEmpty())
			question131Seek.setProgress(Integer.valueOf(a131) - 1);

		restoreRadioAnswer(question102Group, "a102");
		restoreRadioAnswer(question103Group, "a103");
		restoreRadioAnswer(question104Group, "a104");
		restoreRadioAnswer(question105Group, "a105");
		restoreRadioAnswer(question106Group, "a106");
		restoreRadioAnswer(question107Group, "a107");
		restoreRadioAnswer(question108Group, "a108");
		restoreRadioAnswer(question109Group, "a109");
		restoreRadioAnswer(question110Group, "a110");
		restoreRadioAnswer(question111Group, "a111");
		restoreRadioAnswer(question112Group, "a112");
		restoreRadioAnswer(question113Group, "a113");
		restoreRadioAnswer(question115Group, "a115");
		restoreRadioAnswer(question116Group, "a116");
		restoreRadioAnswer(question117Group, "a117");
		restoreRadioAnswer(question118Group, "a118");
		restoreRadioAnswer(question119Group, "a119");
		restoreRadioAnswer(question120Group, "a120");
		restoreRadioAnswer(question121Group, "a121");
		restoreRadioAnswer(question122Group, "a122");
		restoreRadioAnswer(question123Group, "a123");
		restoreRadioAnswer(question124Group, "a124");
		restoreRadioAnswer(question125Group, "a125");
		restoreRadioAnswer(question126Group, "a126");
		restoreRadioAnswer(question127Group, "a127");
		restoreRadioAnswer(question128Group, "a128");
		restoreRadioAnswer(question129Group, "a129");
		restoreRadioAnswer(question130Group, "a130");
	}

	/**
	 * Builds a fresh map with 32 string entries: the date in ISO form, three seek-bar answers as
	 * progress plus one (progress 0 becomes "1"), and 28 radio answers from getRadioAnswer.
	 */
	final Map collectAnswers() {
		Map data = new HashMap();

		// Parses the display text back through parseDate, so the field must hold the format that
		// formatDate writes.
		data.put("date",
				DateTimeUtils.formatIsoDate(DateTimeUtils.parseDate(dateEditText.getText().toString())));
		data.put("a101", String.valueOf(question101Seek.getProgress() + 1));
		data.put("a114", String.valueOf(question114Seek.getProgress() + 1));
		data.put("a131", String.valueOf(question131Seek.getProgress() + 1));
		data.put("a102", getRadioAnswer(question102Group));
		data.put("a103", getRadioAnswer(question103Group));
		data.put("a104", getRadioAnswer(question104Group));
		data.put("a105", getRadioAnswer(question105Group));
		data.put("a106", getRadioAnswer(question106Group));
		data.put("a107", getRadioAnswer(question107Group));
		data.put("a108", getRadioAnswer(question108Group));
		data.put("a109", getRadioAnswer(question109Group));
		data.put("a110", getRadioAnswer(question110Group));
		data.put("a111", getRadioAnswer(question111Group));
		data.put("a112", getRadioAnswer(question112Group));
		data.put("a113", getRadioAnswer(question113Group));
		data.put("a115", getRadioAnswer(question115Group));
		data.put("a116", getRadioAnswer(question116Group));
		data.put("a117", getRadioAnswer(question117Group));
		data.put("a118", getRadioAnswer(question118Group));
		data.put("a119", getRadioAnswer(question119Group));
		data.put("a120", getRadioAnswer(question120Group));
		data.put("a121", getRadioAnswer(question121Group));
		data.put("a122", getRadioAnswer(question122Group));
		data.put("a123", getRadioAnswer(question123Group));
		data.put("a124", getRadioAnswer(question124Group));
		data.put("a125", getRadioAnswer(question125Group));
		data.put("a126", getRadioAnswer(question126Group));
		data.put("a127", getRadioAnswer(question127Group));
		data.put("a128", getRadioAnswer(question128Group));
		data.put("a129", getRadioAnswer(question129Group));
		data.put("a130", getRadioAnswer(question130Group));
		return data;
	}

	/**
	 * Checks the child at the stored one-based position, so "2" checks the second child. A missing
	 * key or "0" (no answer) leaves the group unchecked. The radio buttons must be the group's
	 * direct children, in answer order.
	 */
	private void restoreRadioAnswer(RadioGroup radioGroup, String question) {
		String dataItem = (String) answers.get(question);
		if (dataItem == null)
			return;
		int checkedItemPosition = Integer.valueOf(dataItem) - 1;
		if (checkedItemPosition == -1)
			return;
		RadioButton chosenRadioButton = (RadioButton) radioGroup
				.getChildAt(checkedItemPosition);
		chosenRadioButton.setChecked(true);
	}

	/**
	 * Returns the one-based index of the checked child. With nothing checked the id is -1,
	 * findViewById finds no view and indexOfChild returns -1, so the answer is "0", which
	 * restoreRadioAnswer skips.
	 */
	private String getRadioAnswer(RadioGroup radioGroup) {
		int selectedId = radioGroup.getCheckedRadioButtonId();
		RadioButton radioButton = radioGroup
				.findViewById(selectedId);
		int idx = radioGroup.indexOfChild(radioButton);
		return String.valueOf(idx + 1);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Casting on attach makes a host without EpiQuizDataChangedListener fail at once, with
			// a message naming the activity.
			listener = (EpiQuizDataChangedListener) activity;
		} catch (ClassCastException ex) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnEPIQuizDataChangedListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference stops the fragment from holding on to the detached activity.
		listener = null;
	}

	/**
	 * Convert date string to {@code Calendar} date and show {@code DatePicker} dialog.
	 * @param date text of the date field
	 */
	void showDatePicker(String date) {
		DialogFragment newFragment = new DatePickerFragment();
		// Registers this fragment as the picker's target; setDate, from DatePickerListener,
		// receives the chosen date.
		newFragment.setTargetFragment(EpiQuizDialog.this, 0);
		// With an empty date, no arguments are set; otherwise the field text seeds the picker.
		// Calendar.MONTH is zero-based, so March is passed as 2.
		if (!date.isEmpty()) {
			Calendar calendar = DateTimeUtils.toCalendarDate(date);
			Bundle args = new Bundle();
			args.putInt("year", calendar.get(Calendar.YEAR));
			args.putInt("month", calendar.get(Calendar.MONTH));
			args.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
			newFragment.setArguments(args);
		}
		newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Callback from the DatePicker dialog. Sets the text of the date field.
	 */
	@Override
	public void setDate(int year, int month, int day) {
		Date date = DateTimeUtils.createDate(year, month, day);
		dateEditText.setText(DateTimeUtils.formatDate(date));
	}
}
