/*
 * Draws one year of menstrual-cycle entries for a patient as a grid with 12 rows and 32 columns.
 * Each row is one month: column 0 shows a month label icon and columns 1 to 31 show days 1 to 31.
 * getDateString turns a grid position into an ISO date, or into an empty string for label cells
 * and for days a month does not have. getView looks up each date in the repository and picks an
 * icon from the stored state and from whether a note exists. The year can be changed with setYear,
 * while "today" is fixed when the adapter is built.
 */
package com.b2f.patientsdiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.b2f.patientsdiary.MyDataActivity;
import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class MenstrualCalendarAdapter extends BaseAdapter {
    private Context context;
    private DiaryDao repository;
    private int patientId;
    private int year;
    private ImageView cellImage;
    /**
     * Today's ISO date is computed only once, so the highlighted cell does not move if the adapter
     * outlives midnight.
     */
    private String today;
    /**
     * stateIcons is indexed by the stored state value from 0 to 5; noteIcons is the same set of
     * icons marked with a note.
     */
    private int[] stateIcons;
    private int[] noteIcons;
    /**
     * getView uses only indexes 0 to 11 of monthIcons, one for each month row.
     */
    private int[] monthIcons;

    public MenstrualCalendarAdapter(Context context, DiaryDao repository, int patientId, int year) {
        this.context = context;
        this.repository = repository;
        this.patientId = patientId;
        this.year = year;

        this.today = DateTimeUtils.formatIsoDate(DateTimeUtils.now());

        stateIcons = new int[6];
        stateIcons[0] = R.drawable.mc_empty;
        stateIcons[1] = R.drawable.mc_strong;
        stateIcons[2] = R.drawable.mc_medium;
        stateIcons[3] = R.drawable.mc_weak;
        stateIcons[4] = R.drawable.mc_leak;
        stateIcons[5] = R.drawable.mc_intercourse;

        noteIcons = new int[6];
        noteIcons[0] = R.drawable.mc_empty_note;
        noteIcons[1] = R.drawable.mc_strong_note;
        noteIcons[2] = R.drawable.mc_medium_note;
        noteIcons[3] = R.drawable.mc_weak_note;
        noteIcons[4] = R.drawable.mc_leak_note;
        noteIcons[5] = R.drawable.mc_intercourse_note;

        monthIcons = new int[31];
        monthIcons[0] = R.drawable.mc_month_1;
        monthIcons[1] = R.drawable.mc_month_2;
        monthIcons[2] = R.drawable.mc_month_3;
        monthIcons[3] = R.drawable.mc_month_4;
        monthIcons[4] = R.drawable.mc_month_5;
        monthIcons[5] = R.drawable.mc_month_6;
        monthIcons[6] = R.drawable.mc_month_7;
        monthIcons[7] = R.drawable.mc_month_8;
        monthIcons[8] = R.drawable.mc_month_9;
        monthIcons[9] = R.drawable.mc_month_10;
        monthIcons[10] = R.drawable.mc_month_11;
        monthIcons[11] = R.drawable.mc_month_12;
        monthIcons[12] = R.drawable.mc_month_13;
        monthIcons[13] = R.drawable.mc_month_14;
        monthIcons[14] = R.drawable.mc_month_15;
        monthIcons[15] = R.drawable.mc_month_16;
        monthIcons[16] = R.drawable.mc_month_17;
        monthIcons[17] = R.drawable.mc_month_18;
        monthIcons[18] = R.drawable.mc_month_19;
        monthIcons[19] = R.drawable.mc_month_20;
        monthIcons[20] = R.drawable.mc_month_21;
        monthIcons[21] = R.drawable.mc_month_22;
        monthIcons[22] = R.drawable.mc_month_23;
        monthIcons[23] = R.drawable.mc_month_24;
        monthIcons[24] = R.drawable.mc_month_25;
        monthIcons[25] = R.drawable.mc_month_26;
        monthIcons[26] = R.drawable.mc_month_27;
        monthIcons[27] = R.drawable.mc_month_28;
        monthIcons[28] = R.drawable.mc_month_29;
        monthIcons[29] = R.drawable.mc_month_30;
        monthIcons[30] = R.drawable.mc_month_31;
    }

    public String getDateString(int position) {
        String dateString = "";
        // Positions that are multiples of 32 are month label cells and keep the empty string.
        if (position % 32 != 0) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DATE, 1);

            // Worked example: position 33 gives month (32)/32 = 1 and day 32 % 32 = 0, which is
            // February 1st. Position 63 gives month 1 and day 30, which is past February's
            // maximum, so it returns "".
            int month = (position - 1) / 32;
            int day = (position - 1) % 32;

            // The calendar starts on January 1 of the chosen year, moves forward by whole months,
            // and only then checks that month's actual length, so leap years are handled by
            // Calendar.
            calendar.add(Calendar.MONTH, month);
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (day < maxDays) {
                calendar.add(Calendar.DATE, day);
                Date d = calendar.getTime();
                dateString = DateTimeUtils.formatIsoDate(d);
            }
        }
        return dateString;
    }

    @Override
    public int getCount() {
        // 384 cells: 12 month rows of 32 cells each, and this must match getColumnCount.
        return 12 * 32;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        boolean isMonthLabel = position % 32 == 0;

        if (rowView == null) {
            // The context must be a MyDataActivity, since its inflater is used; any other context
            // throws ClassCastException here.
            rowView = ((MyDataActivity) context).getLayoutInflater().inflate(R.layout.menstr_cal_cell, null);
        }
        // A recycled cell may have been hidden or given a colour or icon earlier, so visibility,
        // background and image are reset before anything else.
        rowView.setVisibility(View.VISIBLE);
        cellImage = rowView.findViewById(R.id.imageView);
        rowView.setBackgroundColor(Color.TRANSPARENT);
        cellImage.setImageResource(R.drawable.mc_empty);

        String dateString = getDateString(position);
        if (dateString.isEmpty()) {
            // Days a month lacks, such as February 30, are made INVISIBLE rather than GONE so they
            // still fill their grid slot and the columns stay aligned.
            rowView.setVisibility(View.INVISIBLE);
            if (isMonthLabel) {
                rowView.setVisibility(View.VISIBLE);
                // The row index gives the month, for example position 64 gives 64 / 32 = 2, which
                // shows March's label.
                int idx = position / 32;
                cellImage.setImageResource(monthIcons[idx]);
            }
        } else {
            rowView.setVisibility(View.VISIBLE);
            if (dateString.equals(today)) {
                rowView.setBackgroundResource(R.drawable.mc_blue_bkg);
            } else {
                rowView.setBackgroundResource(R.drawable.mc_pink_bkg);
            }
            Map stateNoteValues = repository.getOvulationDay(dateString, patientId);
            // A null or empty map means nothing is stored for the day. An empty state string keeps
            // the blank icon set above.
            if (stateNoteValues != null && !stateNoteValues.isEmpty()) {
                String stateString = (String) stateNoteValues.get("state");
                String note = (String) stateNoteValues.get("note");
                if (!stateString.isEmpty()) {
                    int stateValue = Integer.valueOf(stateString);
                    cellImage = rowView.findViewById(R.id.imageView);
                    // A non-empty note picks the note variant of the same state icon. A state
                    // outside 0 to 5 would throw ArrayIndexOutOfBoundsException.
                    if (note.isEmpty()) {
                        cellImage.setImageResource(stateIcons[stateValue]);
                    } else {
                        cellImage.setImageResource(noteIcons[stateValue]);
                    }
                }
            } else { // empty cell - value not in the database
                cellImage = rowView.findViewById(R.id.imageView);
                cellImage.setImageResource(stateIcons[0]);
            }
        }
        return rowView;
    }

    public int getColumnCount() {
        // 32 columns place every month on its own row: one label cell plus up to 31 days.
        return 32;
    }

    public void setYear(int value) {
        year = value;
        notifyDataSetChanged();
    }
}
