package com.b2f.patientsdiary.ui.records.calendar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.TecfideraDialog;
import com.b2f.patientsdiary.menu.MeasureType;
import com.b2f.patientsdiary.plot.RsFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows one non-swipeable month around the selected date. Every date change discards the embedded
 * calendar and builds a new one.
 */
public class TecfideraCalendarFragment extends RsFragment {

	TecfideraCaldroidFragment caldroidFragment;
	private DatabaseHelper dbHelper;
	private DiaryDao recordStore;
	private int patientId;
	private FrameLayout calendarContainer;
	private TextView monthYearView;
	Date selectedDate;
	private String sinceDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Get arguments
		if (getArguments() != null) {
			// A missing patient_id gives -1. selectedDate is the parsed form of sinceDate, and
			// setSinceDate updates both together.
			this.patientId = getArguments().getInt("patient_id", -1);
			sinceDate = getArguments().getString("since_date");
			selectedDate = DateTimeUtils.parseDateMinute(sinceDate);
		}

		// Create database helper
		dbHelper = new DatabaseHelper(getActivity());

		// Create record store with database helper
		recordStore = new DiaryDao(getActivity(), dbHelper);

		// So we can edit menu
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Show the icons only when some module is unlocked
		if (!getUnlockedModules().isEmpty()) {
			menu.setGroupVisible(R.id.icons_group, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflate layout of this fragment and get references to views
		View v = inflater.inflate(R.layout.fragment_rs_tecfidera_calendar,
				container, false);
		monthYearView = v.findViewById(R.id.month_year_tv);
		calendarContainer = v.findViewById(R.id.calendar_fl);

		// Setup caldroid to use as embedded fragment
		Bundle args = new Bundle();

		// Set proper to day-week cells
		args.putBoolean("sixWeeksInCalendar", false);
		args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);

		// Disable horizontal swipe
		args.putBoolean("enableSwipe", false);

		// Create caldroid fragment and set the arguments
		caldroidFragment = new TecfideraCaldroidFragment();
		caldroidFragment.setArguments(args);

		// Pass the patient id to the calendar adapter
		caldroidFragment.getExtraData().put("patient_id", patientId);

		// Set listener for the caldroid widget
		caldroidFragment.setCaldroidListener(calendarListener);
		// Show correct month

		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		calendar.setTime(selectedDate);
		// Calendar.MONTH is 0-based. The +1 here and the -1 in showMonthYear cancel out, so 0
		// becomes 1 and then 0 again.
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		showMonthYear(month, year);

		if (!caldroidFragment.isAdded()) {
			// Add caldroid fragment to the calendar container
			FragmentTransaction t = getChildFragmentManager()
					.beginTransaction();
			t.add(R.id.calendar_fl, caldroidFragment);
			t.commit();
		} else {
			caldroidFragment.refreshView();
		}
		return v;
	}

	final CaldroidListener calendarListener = new CalendarListener(this);

	/**
	 * display month and year on monthYearView
	 */
	private void showMonthYear(int newMonth, int newYear) {

		// Format date
		StringBuilder sb = new StringBuilder(50);
		Formatter f = new Formatter(sb, Locale.getDefault());
		Time time = new Time();
		time.year = newYear;
		time.month = newMonth - 1; // month is 0-based
		time.monthDay = 1; // Any date
		// Start and end are the same instant and the day is hidden, so only the month and year are
		// printed.
		long startMillis = time.toMillis(true);
		long endMillis = startMillis;
		String date = DateUtils.formatDateRange(getActivity(), f, startMillis,
				endMillis, DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_NO_MONTH_DAY
						| DateUtils.FORMAT_SHOW_YEAR).toString();

		// Set the text field to display month and year
		monthYearView.setText(": " + date);
	}

	public void setSinceDate(String since) {
		// Store the new date and rebuild the calendar
		sinceDate = since;
		// Rebuilds the whole embedded calendar rather than moving the existing one.
		selectedDate = DateTimeUtils.parseDateMinute(since);

		rebuildCalendar();
	}

	private void rebuildCalendar() {
		// Setup caldroid to use as embedded fragment
		Bundle args = new Bundle();

		// Set proper to day-week cells
		args.putBoolean("sixWeeksInCalendar", false);
		args.putInt("startDayOfWeek", CaldroidFragment.MONDAY);

		// Disable horizontal swipe
		args.putBoolean("enableSwipe", false);

		// Create caldroid fragment and set the arguments
		caldroidFragment = new TecfideraCaldroidFragment();
		// This setup must stay in step with onCreateView. The field is replaced before showing,
		// because the shared listener reads caldroidFragment at the time it is called.
		caldroidFragment.setArguments(args);

		// Pass the patient id to the calendar adapter
		caldroidFragment.getExtraData().put("patient_id", patientId);

		// Set listener for the caldroid widget
		caldroidFragment.setCaldroidListener(calendarListener);

		// Show correct month
		Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),
				Locale.getDefault());
		calendar.setTime(selectedDate);
		int month = calendar.get(Calendar.MONTH) + 1;
		int year = calendar.get(Calendar.YEAR);
		showMonthYear(month, year);

		if (!caldroidFragment.isAdded()) {
			// Put caldroid fragment in the calendar container, in place of the old one
			FragmentTransaction t = getChildFragmentManager()
					.beginTransaction();
			t.replace(R.id.calendar_fl, caldroidFragment);
			t.commit();
		} else {
			caldroidFragment.refreshView();
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.action_add:
			if (hasReminders()) {
				
				
				// Check if there are already 2 records inserted on this day
				int numRows = recordStore.countTecfideraOn(sinceDate, patientId);
				// At most two records per day; the count is for sinceDate and this patient.
				if(numRows >= 2) {
					// If so, inform user
					Toast.makeText(getActivity(), R.string.already_two_records,
							Toast.LENGTH_LONG).show();
				} else {
					
					// Compare the selected date with the end of today
					boolean okInput = DateTimeUtils.isIsoDateOnOrBefore(DateTimeUtils
							.formatDateMinute(selectedDate), DateTimeUtils
							.formatIsoDate(DateTimeUtils.addFields(DateTimeUtils
									.now(), 0, 0, 0, 0, 0, 0)) + " 23:59");
					// Passes when selectedDate is no later than 23:59 today. Adding all-zero
					// fields leaves now unchanged, so later days are rejected.
					if(!okInput) {
						// If not, display alert
						Toast.makeText(getActivity(), R.string.cannot_add_before_today,
								Toast.LENGTH_LONG).show();
					} else {
					
						FragmentManager fm = getActivity().getSupportFragmentManager();
						Bundle args = new Bundle();
						args.putInt("patient_id", patientId);

						// Here sinceDate is read with parseDateMinute, and the dialog receives
						// only the date part.
						String date = DateTimeUtils.formatDate(DateTimeUtils
								.parseDateMinute(sinceDate));
						args.putString("date", date);

						TecfideraDialog alertDialog = new TecfideraDialog();
						alertDialog.setArguments(args);
						alertDialog.show(fm,
								"AddRSTecfideraDialogFragment");
					}
				}

				
			}
			break;

		case R.id.action_graph:
			if (hasReminders()) {
				// This sends index 1; the record list sends 0 for the same action.
				listener.onMeasureSelected(MeasureType.RSPlotMenu, 1);
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}

		return true;
	}
	
	/**
	 * Rebuilds the calendar first. The host calendar is refreshed only when isAdded() is true, and the
	 * host must be a MyDataActivity.
	 */
	public void refreshCalendar() {
		rebuildCalendar();
		if(isAdded())
			((MyDataActivity) getActivity()).refreshCalendar();
	}


}
