/*
 * Lists the plot categories for one content type and opens a plot for the chosen category and
 * dates. Tapping a row stores its plot number, 4 to 7, in plotType and opens a DateRangeDialog
 * with this fragment as target. When the range comes back through onDateRangeSelected, showPlot
 * opens an RsPlotFragment dialog. It passes the patient, the content type, the stored plotType and
 * both dates. plotType is the state shared between the tap and the later callback.
 */
package com.b2f.patientsdiary.plot;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.dialogs.DateRangeDialog;
import com.b2f.patientsdiary.dialogs.DateRangeSelectedListener;
import com.b2f.patientsdiary.Utils.DateTimeUtils;

import java.util.Date;

public class RsPlotsFragment extends RsFragment implements DateRangeSelectedListener {

    /**
     * 0 or 1 picks the title, and 1 also hides the medication row; the value is passed on to both
     * dialogs as "type".
     */
    int contentType;

    /**
     * Separate from RsFragment's private field, though read from the same argument.
     */
    private int patientId;

    private TextView titleView;

    private LinearLayout successLayout;
    private LinearLayout feelingLayout;
    private LinearLayout sideEffectsLayout;
    private LinearLayout medicationLayout;

    private DatabaseHelper dbHelper;
    private DiaryDao diaryDao;

    /**
     * Written by a row listener before the date dialog opens and read when the range returns; a
     * tap on another row in between overwrites it.
     */
    int plotType;

    public RsPlotsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing patient id gives -1 and missing contents give 0. A null getArguments() leaves both at
            // 0.
            patientId = getArguments().getInt("patient_id", -1);
            contentType = getArguments().getInt("contents", 0);
        }

        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        diaryDao = new DiaryDao(getActivity(), dbHelper);

        // Lets the menu inherited from RsFragment appear on this screen.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_rs_plots, container, false);

        successLayout = rootView.findViewById(R.id.success_ll);
        feelingLayout = rootView.findViewById(R.id.feeling_ll);
        sideEffectsLayout = rootView.findViewById(R.id.side_effects_ll);
        medicationLayout = rootView.findViewById(R.id.medication_ll);

        // A view that is gone cannot be tapped, so the listener set below never fires for content
        // type 1.
        if(contentType == 1) {
            medicationLayout.setVisibility(View.GONE);
        }

        successLayout.setOnClickListener(new SuccessClickListener(this));

        feelingLayout.setOnClickListener(new FeelingClickListener(this));

        sideEffectsLayout.setOnClickListener(new SideEffectsClickListener(this));

        medicationLayout.setOnClickListener(new MedicationClickListener(this));

        // Build-flavour check; always true in this build
        if("tablet".startsWith("tablet")) {
            titleView = rootView.findViewById(R.id.title_heading_tv);

            // Other content types keep the title from the layout.
            if(contentType == 0) {
                titleView.setText(getResources().getString(R.string.avonex_plots_export));
            } else if (contentType == 1) {
                titleView.setText(getResources().getString(R.string.tecfidera_plots_export));
            }
        }

        return rootView;
    }

    /**
     * Receives the chosen range and opens the plot for whichever row last set plotType.
     */
    @Override
    public void onDateRangeSelected(Date dateFrom, Date dateTo) {

        Log.v("TT", "FROM: " + DateTimeUtils.formatDate(dateFrom));
        Log.v("TT", "TO: " + DateTimeUtils.formatDate(dateTo));

        showPlot(plotType, dateFrom, dateTo);
    }

    private void showPlot(int plotType, Date from, Date to) {

        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        args.putInt("patient_id", patientId);
        args.putInt("type", contentType);
        args.putInt("plot_type", plotType);
        // Dates are passed on as strings made by formatDateMinute, not as Date objects.
        args.putString("date_from", DateTimeUtils.formatDateMinute(from));
        args.putString("date_to", DateTimeUtils.formatDateMinute(to));

        RsPlotFragment instance = new RsPlotFragment();
        instance.setArguments(args);
        instance.show(fragmentManager, "RSPlotFragment");
    }

    /**
     * Registers this fragment as the dialog's target with request code 0 before showing it, and
     * passes the content type as "type".
     */
    private void showDateRangeDialog(int type) {
        android.support.v4.app.FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        DateRangeDialog instance = new DateRangeDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        instance.setArguments(args);

        instance.setTargetFragment(this, 0);
        instance.show(fragmentManager, "DateFromToDialogFragment");
    }

    /**
     * The four row listeners differ only in the plot number they store: 4 success, 5 feeling, 6
     * side effects, 7 medication.
     */
    static class SuccessClickListener implements View.OnClickListener {

        final RsPlotsFragment plotsFragment;

        SuccessClickListener(RsPlotsFragment plotsFragment) {
            this.plotsFragment = plotsFragment;
        }

        @Override
        public void onClick(View v) {
            // Set before the dialog opens, because onDateRangeSelected reads it afterwards.
            plotsFragment.plotType = 4;
            plotsFragment.showDateRangeDialog(plotsFragment.contentType);
        }
    }

    static class FeelingClickListener implements View.OnClickListener {

        final RsPlotsFragment plotsFragment;

        FeelingClickListener(RsPlotsFragment plotsFragment) {
            this.plotsFragment = plotsFragment;
        }

        @Override
        public void onClick(View v) {
            plotsFragment.plotType = 5;
            plotsFragment.showDateRangeDialog(plotsFragment.contentType);
        }
    }

    static class SideEffectsClickListener implements View.OnClickListener {

        final RsPlotsFragment plotsFragment;

        SideEffectsClickListener(RsPlotsFragment plotsFragment) {
            this.plotsFragment = plotsFragment;
        }

        @Override
        public void onClick(View v) {
            plotsFragment.plotType = 6;
            plotsFragment.showDateRangeDialog(plotsFragment.contentType);
        }
    }

    static class MedicationClickListener implements View.OnClickListener {

        final RsPlotsFragment plotsFragment;

        MedicationClickListener(RsPlotsFragment plotsFragment) {
            this.plotsFragment = plotsFragment;
        }

        @Override
        public void onClick(View v) {
            // Only reachable when contentType is not 1, since type 1 hides this row.
            plotsFragment.plotType = 7;
            plotsFragment.showDateRangeDialog(plotsFragment.contentType);
        }
    }
}
