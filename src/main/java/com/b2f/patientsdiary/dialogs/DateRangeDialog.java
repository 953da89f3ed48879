/*
 * Lets the user pick a from-to date range, which is kept as formatted text in two TextViews.
 * onCreate resolves the listener and reads the "type" argument. onCreateView then inflates the
 * layout, fills in a default range ending today, and hands each click to a separate listener class
 * in this package. Preset buttons overwrite both fields at once. Tapping a field records its view
 * id in selectedFieldId and opens a DatePickerFragment, and setDate writes the chosen date back
 * into that field.
 */
package com.b2f.patientsdiary.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Widgets.DatePickerFragment;
import com.b2f.patientsdiary.Widgets.DatePickerListener;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateRangeDialog extends DialogFragment implements DatePickerListener {
    DateRangeSelectedListener listener;
    Date fromDate;
    Date toDate;
    /**
     * View id of the field being edited. FromDateClick or ToDateClick sets it just before calling
     * showDatePicker, and setDate compares it with the ids of fromTv and toTv.
     */
    int selectedFieldId;
    /**
     * Read in onCreate, which the fragment lifecycle runs before onCreateView, so the layout
     * switch sees the argument's value.
     */
    private int rangeType;
    private DatabaseHelper database;
    private DiaryDao entryDao;
    /**
     * fromTv and toTv hold the range only as formatted text, and the click classes of this package
     * read and write them directly.
     */
    TextView fromTv;
    TextView toTv;
    private Button oneMonthBtn;
    private Button sixMonthsBtn;
    private Button oneYearBtn;
    private Button threeMonthsBtn;
    private Button nineMonthsBtn;
    private Button oneWeekBtn;
    private Button doneBtn;
    private Button cancelBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // rangeType comes from the "type" argument read in onCreate(Bundle). The value 1 selects the
        // extended layout, and any other value selects the basic one.
        switch (this.rangeType) {
            case 0:
                view = inflater.inflate(R.layout.from_to_dialog, container, false);
                break;
            case 1:
                view = inflater.inflate(R.layout.from_to_dialog_extended, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.from_to_dialog, container, false);
                break;
        }
        this.fromTv = view.findViewById(R.id.date_from_tv);
        this.toTv = view.findViewById(R.id.date_to_tv);
        this.oneMonthBtn = view.findViewById(R.id.one_month_btn);
        this.sixMonthsBtn = view.findViewById(R.id.six_months_btn);
        this.oneYearBtn = view.findViewById(R.id.one_year_btn);
        this.doneBtn = view.findViewById(R.id.done_btn);
        this.cancelBtn = view.findViewById(R.id.cancel_btn);
        // Default range: three months back until today
        Calendar threeMonthsAgo = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        // On 31 May this gives the last day of February, because Calendar.add clamps the day.
        threeMonthsAgo.add(Calendar.MONTH, -3);
        this.fromTv.setText(DateTimeUtils.formatDate(threeMonthsAgo.getTime()));
        this.toTv.setText(DateTimeUtils.formatDate(DateTimeUtils.now()));
        this.fromTv.setOnClickListener(new FromDateClick(this));
        this.toTv.setOnClickListener(new ToDateClick(this));
        this.oneMonthBtn.setOnClickListener(new OneMonthClick(this));
        this.sixMonthsBtn.setOnClickListener(new SixMonthsClick(this));
        this.oneYearBtn.setOnClickListener(new OneYearClick(this));
        // Uses the same test as the layout switch. The three extra presets are looked up and wired
        // only when from_to_dialog_extended was inflated, so with the basic layout their fields
        // stay null.
        if (this.rangeType == 1) {
            this.threeMonthsBtn = view.findViewById(R.id.three_months_btn);
            this.nineMonthsBtn = view.findViewById(R.id.nine_months_btn);
            this.oneWeekBtn = view.findViewById(R.id.one_week_btn);
            this.threeMonthsBtn.setOnClickListener(new ThreeMonthsClick(this));
            this.nineMonthsBtn.setOnClickListener(new NineMonthsClick(this));
            this.oneWeekBtn.setOnClickListener(new OneWeekClick(this));
        }
        this.doneBtn.setOnClickListener(new DateRangeDoneClick(this));
        this.cancelBtn.setOnClickListener(new DateRangeCancelClick(this));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Prefer the target fragment, fall back to the hosting activity
            this.listener = (DateRangeSelectedListener) getTargetFragment();
            if (this.listener == null) {
                this.listener = (DateRangeSelectedListener) getActivity();
            }
        } catch (ClassCastException e) {
            // A failure of either cast lands here, so a host that is not a
            // DateRangeSelectedListener fails in onCreate rather than at first use.
            throw new ClassCastException("Calling fragment must implement DateRangeSelectedListener interface");
        }
        // An arguments Bundle must be attached here. A Bundle without a "type" key gives 0, which
        // selects the basic layout.
        this.rangeType = getArguments().getInt("type", 0);
        this.database = new DatabaseHelper(getActivity().getApplicationContext());
        this.entryDao = new DiaryDao(getActivity().getApplicationContext(), this.database);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setTitle(R.string.set_date);
        return dialog;
    }

    /**
     * The caller sets selectedFieldId first, and dateText is the current text of the tapped field.
     */
    void showDatePicker(String dateText) {
        DialogFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setTargetFragment(this, 0);
        // Empty text leaves the picker without arguments. Otherwise the text is parsed with
        // toCalendarDate and split into year, month and day.
        if (!dateText.isEmpty()) {
            Calendar calendarDate = DateTimeUtils.toCalendarDate(dateText);
            Bundle bundle = new Bundle();
            bundle.putInt("year", calendarDate.get(Calendar.YEAR));
            // Calendar.MONTH is zero-based, so a March date is stored as 2.
            bundle.putInt("month", calendarDate.get(Calendar.MONTH));
            bundle.putInt("day", calendarDate.get(Calendar.DAY_OF_MONTH));
            datePickerFragment.setArguments(bundle);
        }
        // Shown through the activity's fragment manager under the tag "datePicker", not as a child
        // of this dialog.
        datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
    }

    @Override
    public void setDate(int year, int month, int day) {
        Date date = DateTimeUtils.createDate(year, month, day);
        // Matches by view id. If selectedFieldId equals neither field's id, the picked date is
        // dropped.
        if (this.selectedFieldId == this.fromTv.getId()) {
            this.fromTv.setText(DateTimeUtils.formatDate(date));
        } else if (this.selectedFieldId == this.toTv.getId()) {
            this.toTv.setText(DateTimeUtils.formatDate(date));
        }
    }
}
