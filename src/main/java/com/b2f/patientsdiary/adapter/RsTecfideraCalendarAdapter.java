/*
 * Draws a Caldroid month grid in which each day cell shows up to two dose icons for a patient's
 * Tecfidera records and handles taps on them. getView styles the cell like the library's default
 * cell, then shows red placeholder smileys on fillable days and replaces them with feeling smileys
 * for existing records. Each icon gets listeners that carry the cell's date string: a tap calls
 * editItem for slot 0 or 1, and a long press calls showActionDialog, which leads to editItem or
 * deleteItem.
 */
package com.b2f.patientsdiary.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.TecfideraDialog;

import java.util.Date;
import java.util.Map;

public class RsTecfideraCalendarAdapter extends CaldroidGridAdapter {
	private int patientId;
	private TextView dateTv;
	private ImageView iconOneIv;
	private ImageView iconTwoIv;
	private int[] smileIcons = new int[] { R.drawable.rs_smile_0, R.drawable.rs_smile_1,
			R.drawable.rs_smile_2, R.drawable.rs_smile_3 };
	private DiaryDao database;
	private DatabaseHelper dbHelper;
	private Context context;
	/**
	 * Cells strictly before this date may show red placeholders. It is computed once from the
	 * clock in the constructor, so it does not move while the adapter lives.
	 */
	private Date earliestDate;
	/**
	 * Date of the patient's first record; cells before it get no placeholders. It is refreshed
	 * after a delete through reloadFirstApplicationDate.
	 */
	private Date firstApplicationDate;

	public RsTecfideraCalendarAdapter(Context context, int month, int year,
                                      Map<String, Object> caldroidData, Map<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
		this.context = context;
		dbHelper = new DatabaseHelper(context);
		database = new DiaryDao(context, dbHelper);
		// extraData must hold an Integer under patient_id. A missing key fails on unboxing, and
		// any other type fails the cast.
		patientId = (Integer)extraData.get("patient_id");

		// calculate earliest date that can be entered
		Date now = DateTimeUtils.now();
		earliestDate = DateTimeUtils.addFields(now, 0, 0, -1, 0, 0, 0);

		firstApplicationDate = DateTimeUtils.parseIsoDate(database.getFirstTecfideraDate(patientId));
		Log.v("CC", "Fist application: " + firstApplicationDate);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.rs_tecfidera_calendar_cell, null);
		}

		// Padding is saved first because the background changes below can replace it with the
		// drawable's own padding. It is restored afterwards.
		int topPadding = convertView.getPaddingTop();
		int leftPadding = convertView.getPaddingLeft();
		int bottomPadding = convertView.getPaddingBottom();
		int rightPadding = convertView.getPaddingRight();

		// Get dateTime of this cell
		DateTime date = (DateTime) datetimeList.get(position);
		// Gives the day at midnight in the text form used by the DAO queries and the click
		// listeners, so every lookup for a cell shares one key.
		String dateTimeString = date.format("YYYY-MM-DD 00:00");

		Date cellDate = DateTimeUtils.parseDateMinute(dateTimeString);

		Resources resources = context.getResources();

		int itemCount = database.countTecfideraOn( dateTimeString, patientId);

		dateTv = convertView.findViewById(R.id.date_tv);
		iconOneIv = convertView.findViewById(R.id.icon_one_iv);
		iconTwoIv = convertView.findViewById(R.id.icon_two_iv);
		ImageView[] tecfideraImageViews = new ImageView[] { iconOneIv, iconTwoIv };
		// make all icons invisible
		for (ImageView imageView : tecfideraImageViews)
			imageView.setVisibility(View.INVISIBLE);

		// Listeners are replaced on every bind so a recycled cell acts on its current date, not
		// the date it was first drawn for.
		iconOneIv.setOnClickListener(new FirstItemClickListener(this, dateTimeString));
		iconTwoIv.setOnClickListener(new SecondItemClickListener(this, dateTimeString));
		iconOneIv.setOnLongClickListener(new FirstItemLongClickListener(this, dateTimeString));
		iconTwoIv.setOnLongClickListener(new SecondItemLongClickListener(this, dateTimeString));

		dateTv.setTextColor(Color.BLACK);

		boolean notDisabled = false;
		boolean notSelected = false;

		// Set color of the dates in previous/next month
		if (date.getMonth() != month) {
			dateTv.setTextColor(resources.getColor(R.color.caldroid_darker_gray));
		}

		// Customize for disabled dates and date outside min/max dates
		if ((minDateTime != null && date.lt(minDateTime))
				|| (maxDateTime != null && date.gt(maxDateTime))
				|| (disableDates != null && disableDates.indexOf(date) != -1)) {

			dateTv.setTextColor( CaldroidFragment.disabledTextColor);
			if (CaldroidFragment.disabledBackgroundDrawable == -1) {
				convertView.setBackgroundResource(R.drawable.disable_cell);
			} else {
				convertView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
			}
		} else {
			notDisabled = true;
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDates.indexOf(date) != -1) {
			if (CalendarCellAdapter.SELECTED_BACKGROUND_DRAWABLE != -1) {
				convertView.setBackgroundResource(CalendarCellAdapter.SELECTED_BACKGROUND_DRAWABLE);
			} else {
				convertView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
			}
			dateTv.setTextColor( CalendarCellAdapter.SELECTED_TEXT_COLOR);

		} else {
			notSelected = true;
		}

		// neither disabled nor selected: use the default cell background
		if (notDisabled && notSelected) {
			convertView.setBackgroundResource(R.drawable.cell_bg);
		}

		dateTv.setText(date.getDay().toString());

		if(date.equals(getToday())) {
			dateTv.setTypeface(dateTv.getTypeface(), Typeface.BOLD);
		} else {
			dateTv.setTypeface(Typeface.create(dateTv.getTypeface(), Typeface.NORMAL));
		}

		convertView.setPadding(leftPadding, topPadding, rightPadding,
				bottomPadding);

		setCustomResources(date, convertView, dateTv);

		// since we show 2 smileys here, we should make sure there won't be more than 2 records here
		if (itemCount < 2 && cellDate.before(earliestDate) && (firstApplicationDate.before(cellDate) || firstApplicationDate.equals(cellDate))) {
			// red is used for empty state that can be used to mark date already filled when filling it is possible
			for (int i = 0; i < 2; i++) {
				// Placeholders need fewer than two records, a cell before earliestDate, and a cell
				// on or after firstApplicationDate. Both slots turn red, then the loop below
				// overwrites the filled ones. With one record, slot 0 gets its smiley and slot 1
				// stays red.
				tecfideraImageViews[i].setVisibility(View.VISIBLE);
				tecfideraImageViews[i].setImageResource(R.drawable.rs_smile_red);
			}
		}

		// there's no way to add more than 2 tecfidera doses a day, so do this:
		for (int i = 0; i < itemCount && i != 2; i++) {
			// Slot i takes the i-th record of the day. The loop stops at two because the cell has
			// only two icons, even if the day holds more records.
			int tecfideraId = (int) database.tecfideraIdOn(i, dateTimeString, patientId);
			// An id of -1 skips the slot, which keeps whatever the placeholder step left, red or
			// invisible.
			if (tecfideraId == -1) // no events found for this id
				continue;
			Map<String, String> tecfidera = database.getTecfidera(tecfideraId, patientId);
			int feelingIndex = Integer.valueOf(tecfidera.get("feeling"));
			tecfideraImageViews[i].setVisibility(View.VISIBLE);
			tecfideraImageViews[i].setImageResource(smileIcons[feelingIndex]);
		}

		return convertView;
	}

	/**
	 * which is the icon slot, 0 or 1, not the dialog choice. The listener keeps it as the slot
	 * index, and the dialog's own which picks edit or delete by list order.
	 */
	void showActionDialog(int which, String date) {
		String[] choice_array = new String[]{context.getResources().getString(R.string.edit_item),
				context.getResources().getString(R.string.delete_item)};
		DialogInterface.OnClickListener alertListener = new ActionDialogListener(this, which, date);
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(R.string.select_action)
				.setCancelable(true)
				.setItems(choice_array, alertListener)
				.show();
	}

	final void deleteItem(int which, String date) {
		// do nothing if the slot holds no record
		if (which < database.countTecfideraOn( date, patientId)) {
			int tecfideraId = (int) database.tecfideraIdOn(which, date, patientId);
			database.deleteTecfidera(tecfideraId);
			// After the delete, the first date is reloaded because the removed record may have
			// been the earliest one. The grid is then redrawn.
			Toast.makeText(context, R.string.item_deleted, Toast.LENGTH_LONG).show();

			// reload first application date
			reloadFirstApplicationDate();

			notifyDataSetChanged();
		} else {
			Toast.makeText(context, R.string.cannot_delete_nonexistent, Toast.LENGTH_LONG).show();
		}
	}

	final void editItem(int which, String date) {
		// The adapter's context must be a support FragmentActivity; any other context fails this
		// cast.
		android.support.v4.app.FragmentActivity activity = (android.support.v4.app.FragmentActivity) context;
		final android.support.v4.app.FragmentManager fm = activity.getSupportFragmentManager();

		// create DialogFragment
		Bundle args = new Bundle();
		args.putInt("patient_id", patientId);

		// we need to parse date here to align it
		String formattedDate = DateTimeUtils.formatDate(DateTimeUtils.parseDateMinute(date));

		args.putString("date", formattedDate);
		// Slot 1 on a day with one record gives 1 < 1, which is false, so the dialog opens to add
		// a new record instead of editing.
		if (which < database.countTecfideraOn( date, patientId)) {
			args.putBoolean("edit_mode", true);
			// get RS id
			int tecfideraId = (int) database.tecfideraIdOn(which, date, patientId);
			args.putInt("rs_id", tecfideraId);
		} else {
			// no record exists yet, so put edit_mode = false for the Dialog
			args.putBoolean("edit_mode", false);
		}
		TecfideraDialog tecfideraDialog = new TecfideraDialog();
		tecfideraDialog.setArguments(args);
		tecfideraDialog.show(fm, "AddRSTecfideraDialogFragment");

	}

	/**
	 * Does not notify the grid, so a redraw must follow before cells reflect the new boundary.
	 */
	public void reloadFirstApplicationDate() {
		firstApplicationDate = DateTimeUtils.parseIsoDate(database.getFirstTecfideraDate(patientId));
	}
}
