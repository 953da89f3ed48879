/*
 * Shows the restore form either embedded in a screen or as a dialog, as decided by getShowsDialog
 * in onCreate. When embedded, it fills the user and password fields from SharedPreferences under
 * per-patient keys and writes them back in onPause. As a dialog it leaves them empty, adds a title
 * and a Cancel button, and ignores outside touches. The last restore time comes from the same
 * preferences under one key shared by all patients and is shown in the locale's date-time style.
 */
package com.b2f.patientsdiary.alarms;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

public class BackupRestoreFragment extends DialogFragment
{

	/**
	 * Package-visible, so the listener classes of this package that receive this fragment can
	 * reach them.
	 */
	EditText usernameEt, passwordEt;
	TextView lastRestoreView;
	/**
	 * Set in onCreate and read in onCreateView and onPause to choose embedded or dialog behaviour.
	 */
	boolean showsDialog;
	boolean restartOnRestore;
	private int patientId;
	private TextView headingView;
	private TextView lastRestoreHeadingView;
	private Button restoreButton;
	private Button registerButton;
	private Button cancelButton;
	/**
	 * The user and password keys get patientId appended, so patient 3 uses Username3 and
	 * Password3.
	 */
	private final String prefsName = "BackupRestore";
	private final String restoreDateKey = "RestoreDate";
	private final String usernameKey = "Username";
	private final String passwordKey = "Password";
	private String lastRestoreDate;

	private DiaryDao dao;
	private DatabaseHelper dbHelper;

	public BackupRestoreFragment()
	{
		super();
	}

	public static BackupRestoreFragment newInstance()
	{
		return new BackupRestoreFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		if (getArguments() != null)
		{
			Bundle extras = getArguments();
			// -1 when the arguments lack patient_id; with no arguments the field stays 0.
			patientId = extras.getInt("patient_id", -1);
		}

		dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
		dao = new DiaryDao(getActivity(), dbHelper);

		lastRestoreDate = "";

		// Read after super.onCreate, by which point DialogFragment has settled whether it shows as
		// a dialog.
		showsDialog = getShowsDialog();

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_backup_restore, container, false);
		headingView = v.findViewById(R.id.title_heading_tv);
		usernameEt = v.findViewById(R.id.user_et);
		passwordEt = v.findViewById(R.id.password_et);
		restoreButton = v.findViewById(R.id.backup_restore_btn);
		lastRestoreHeadingView = v.findViewById(R.id.last_backup_restore_heading_tv);
		lastRestoreView = v.findViewById(R.id.last_backup_restore_tv);
		registerButton = v.findViewById(R.id.register_btn);
		cancelButton = v.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new BackupRestoreCancelClickListener(this));
		// INVISIBLE keeps the button's space in the layout; dialog mode makes it visible below.
		cancelButton.setVisibility(View.INVISIBLE);

		headingView.setText(R.string.restore);

		restoreButton.setText(R.string.restore);
		restoreButton.setOnClickListener(new RestoreClickListener(this));

		lastRestoreHeadingView.setText(R.string.last_restore);

		SharedPreferences sharedPref = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		if (!showsDialog)
		{
			String user = sharedPref.getString(usernameKey + patientId, "");
			String password = sharedPref.getString(passwordKey + patientId, "");
			usernameEt.setText(user);
			passwordEt.setText(password);
		}

		// The value is yyyy-MM-dd HH:mm text, and an empty value means no restore has been
		// recorded.
		String strDate = sharedPref.getString(restoreDateKey, "");

		if (strDate.isEmpty())
		{
			lastRestoreView.setText(R.string.restore_not_done);
		}
		else
		{
			lastRestoreView.setText(DateTimeUtils.formatDateTime(DateTimeUtils.parseDateMinute(strDate)));
		}

		registerButton.setOnClickListener(new RegisterClickListener(this));

		if (showsDialog)
		{
			// getDialog() returns a dialog only in dialog mode, so these calls stay inside this
			// branch.
			getDialog().setTitle(R.string.restore);
			headingView.setText("");
			v.findViewById(R.id.main_ll).setBackgroundColor(Color.WHITE);
			v.findViewById(R.id.main_rl).setBackgroundColor(Color.WHITE);
			cancelButton.setVisibility(View.VISIBLE);

			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// A touch outside the window does not close it; the Cancel button does.
			getDialog().setCanceledOnTouchOutside(false);
		}

		return v;
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Only the embedded form saves, so values typed into the dialog are not kept.
		if (!showsDialog)
		{
			SharedPreferences sharedPref = getActivity().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(usernameKey + patientId, usernameEt.getText().toString());
			editor.putString(passwordKey + patientId, passwordEt.getText().toString());
			// apply writes in the background, so onPause is not held up.
			editor.apply();
		}
	}

	void setLastRestoreDate(String lastRestoreDate)
	{
		this.lastRestoreDate = lastRestoreDate;
	}

	void setLastRestoreText(String text)
	{
		// onCreateView must have run first, since it sets lastRestoreView.
		lastRestoreView.setText(text);
	}
}
