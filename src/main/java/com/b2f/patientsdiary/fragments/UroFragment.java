/*
 * Shows one patient's voiding diary for a single day in three tabs: modes 0 and 1 list entries of
 * type "before" and "after" through UroListAdapter, and mode 2 lists stats records through
 * UroStatAdapter. selectMode switches tab highlighting, colors, the list's adapter and whether the
 * summary row shows, while the add action, context-menu delete and summary totals all branch on
 * the same mode field. Repository calls take the string sinceDate while the adapters take date, so
 * every date change updates both. The fragment passes itself to UroListAdapter as a
 * UroDataListener, giving that adapter a way to trigger a recalculation of the totals.
 */
package com.b2f.patientsdiary.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.adapter.UroListAdapter;
import com.b2f.patientsdiary.adapter.UroStatAdapter;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class UroFragment extends Fragment implements UroDataListener {
    private String sinceDate;
    private int patientId;
    /**
     * 0 selects "before" entries, 1 "after" entries and 2 stats records; after onCreate it is
     * changed only through selectMode.
     */
    private int mode;
    private Date date;

    private DatabaseHelper dbHelper;
    private DiaryDao repository;

    private UroListAdapter uroAdapter;
    private UroStatAdapter summaryAdapter;

    private LinearLayout rootLayout;
    private LinearLayout summaryLayout;

    private TextView beforeTab, afterTab, statsTab;
    private ListView listView;
    private ImageView webImage;
    // Summary views
    private int[] summaryViewIds = new int[] {
        R.id.time_tv,
        R.id.loss_of_urine_tv,
        R.id.urination_tv,
        R.id.urinary_urgency_tv,
        R.id.ingested_liquids_tv
    };
    /**
     * Filled by bindSummaryViews in the same order as summaryViewIds, and recolored as one group
     * on every tab switch.
     */
    private TextView[] summaryViews;
    /**
     * Total labels rewritten by updateSummaryViews for the viewed day and the current entry type.
     */
    private TextView urinationSumView,
            lossOfUrineSumView,
            urgencySumView,
            ingestedSumView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            patientId = getArguments().getInt("patient_id", -1);
            sinceDate = getArguments().getString("since_date");
            // date is the parsed form of sinceDate. Adapters take date while repository queries
            // take the string, so both hold the same day in the adapters' "yyyy-MM-dd 00:00" form.
            date = DateTimeUtils.parseIsoDate(sinceDate);
            sinceDate = DateTimeUtils.formatDateMinute(date);
        }

        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        repository = new DiaryDao(getActivity(), dbHelper);

        // Starts on the "before" tab; uroAdapter is later built with this value in onCreateView.
        mode = 0;
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_uro, container, false);

        rootLayout = root.findViewById(R.id.uro_fragment_ll);
        summaryLayout = root.findViewById(R.id.sum_ll);
        listView = root.findViewById(R.id.list_of_records_lv);
        // Long-pressing a row opens the menu from onCreateContextMenu, and its menu info gives the
        // row position used for deleting.
        registerForContextMenu(listView);

        // Must run before selectMode below, because selectMode recolors every view in
        // summaryViews.
        bindSummaryViews(root);

        urinationSumView = root.findViewById(R.id.urination_sum_tv);
        lossOfUrineSumView = root.findViewById(R.id.loss_of_urine_sum_tv);
        urgencySumView = root.findViewById(R.id.urinary_urgency_sum_tv);
        ingestedSumView = root.findViewById(R.id.ingested_fluid_sum_tv);

        beforeTab = root.findViewById(R.id.before_tv);
        beforeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMode(0);
            }
        });

        afterTab = root.findViewById(R.id.after_tv);
        afterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMode(1);
            }
        });

        statsTab = root.findViewById(R.id.stats_tv);
        statsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMode(2);
            }
        });

        webImage = root.findViewById(R.id.web_iv);
        webImage.setOnClickListener(new WebImageClickListener(this));

        // Both adapters must exist before selectMode(0) runs, since it sets uroAdapter's mode and
        // attaches it to the list.
        uroAdapter = new UroListAdapter(getActivity(), repository, patientId, date, mode, this);
        summaryAdapter = new UroStatAdapter(getActivity(), repository, patientId, date);

        selectMode(0);

        return root;
    }

    /**
     * Reparses and reformats the date the same way onCreate does, then pushes it to both adapters
     * and recomputes the totals. Both adapters are used without checks, so this needs onCreateView
     * to have run first.
     */
    public void setSinceDate(String date) {
        this.date = DateTimeUtils.parseIsoDate(date);
        this.sinceDate = DateTimeUtils.formatDateMinute(this.date);

        uroAdapter.setDate(this.date);
        uroAdapter.notifyDataSetChanged();

        summaryAdapter.setDate(this.date);
        summaryAdapter.notifyDataSetChanged();

        updateSummaryViews();
    }

    private void bindSummaryViews(View root) {
        summaryViews = new TextView[summaryViewIds.length];
        for (int i = 0; i < summaryViewIds.length; i++) {
            summaryViews[i] = (TextView) root.findViewById(summaryViewIds[i]);
        }
    }

    private void setSummaryTextColor(int color) {
        for (TextView view : summaryViews) {
            view.setTextColor(color);
        }
    }

    private void selectMode(int mode) {
        this.mode = mode;

        // Modes 0 and 2 use the light text color and light green background, mode 1 the dark ones,
        // and setActivated marks only the selected tab.
        switch (mode) {
            case 0:
                // Tabs
                beforeTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                afterTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                statsTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                beforeTab.setActivated(true);
                afterTab.setActivated(false);
                statsTab.setActivated(false);
                // Visibility
                summaryLayout.setVisibility(View.VISIBLE);
                // Colors
                setSummaryTextColor(getResources().getColor(R.color.voiding_diary_light_green_color));
                rootLayout.setBackgroundResource(R.drawable.single_light_green_background);
                // Adapters
                uroAdapter.setMode(this.mode);
                listView.setAdapter(uroAdapter);
                // Summary
                updateSummaryViews();
                break;
            case 1:
                // Tabs
                beforeTab.setTextColor(getResources().getColorStateList(R.color.switch_box_dark_text_color));
                afterTab.setTextColor(getResources().getColorStateList(R.color.switch_box_dark_text_color));
                statsTab.setTextColor(getResources().getColorStateList(R.color.switch_box_dark_text_color));
                beforeTab.setActivated(false);
                afterTab.setActivated(true);
                statsTab.setActivated(false);
                // Visibility
                summaryLayout.setVisibility(View.VISIBLE);
                // Colors
                setSummaryTextColor(getResources().getColor(R.color.voiding_diary_dark_green_color));
                rootLayout.setBackgroundResource(R.drawable.single_dark_green_background);
                // Adapters
                uroAdapter.setMode(this.mode);
                listView.setAdapter(uroAdapter);
                // Summary
                updateSummaryViews();
                break;
            case 2:
                // Tabs
                beforeTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                afterTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                statsTab.setTextColor(getResources().getColorStateList(R.color.switch_box_light_text_color));
                beforeTab.setActivated(false);
                afterTab.setActivated(false);
                statsTab.setActivated(true);
                // Visibility
                summaryLayout.setVisibility(View.GONE);
                // Colors
                setSummaryTextColor(getResources().getColor(R.color.voiding_diary_light_green_color));
                rootLayout.setBackgroundResource(R.drawable.single_light_green_background);
                // Adapters
                listView.setAdapter(summaryAdapter);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.uro_actions, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // The same add button creates a diary entry in modes 0 and 1 and a stats range in mode
            // 2; the item counts as handled in every mode.
            switch (mode) {
                case 0:
                case 1:
                    addEntry();
                    break;
                case 2:
                    addDateRangeEntry();
                    break;
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getActivity().getMenuInflater().inflate(R.menu.context_menu, menu);
        // The shared context menu is reused with its edit item dropped, so only delete is offered
        // here.
        menu.removeItem(R.id.item_edit);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.item_delete:
                deleteEntry(info.position);
                return true;
        }
        return super.onContextItemSelected(item);
    }

    private void deleteEntry(int index) {
        if (mode == 0 || mode == 1) {
            // In modes 0 and 1 the position is looked up among the day's entries of the current
            // type, in mode 2 among the day's stats records. Only the adapter shown for that mode
            // is notified before the totals are recomputed.
            int id = (int) repository.voidingDiaryIdOn(index, sinceDate, patientId, currentEntryType());
            repository.deleteVoidingDiary(id);
            uroAdapter.notifyDataSetChanged();
        } else {
            int id = (int) repository.voidingDiaryStatsIdOn(index, sinceDate, patientId);
            repository.deleteVoidingDiaryStats(id);
            summaryAdapter.notifyDataSetChanged();
        }

        Toast.makeText(getActivity(), R.string.item_deleted, Toast.LENGTH_LONG).show();
        updateSummaryViews();
    }

    private void addDateRangeEntry() {
        Map<String, String> values = new HashMap<>();
        // Both ends of the new range are the viewed day at 00:00, so the record starts as a
        // one-day range.
        values.put("dateFrom", DateTimeUtils.formatIsoDate(date) + " 00:00");
        values.put("dateTo", DateTimeUtils.formatIsoDate(date) + " 00:00");
        repository.insertVoidingDiaryStats(values, patientId);

        summaryAdapter.notifyDataSetChanged();
    }

    private void addEntry() {
        Map<String, String> values = new HashMap<>();
        // The entry is placed on the day being viewed but takes its hour and minute from the
        // current clock.
        values.put("date", DateTimeUtils.formatIsoDate(date) + " " + DateTimeUtils.formatHourMinute(DateTimeUtils.now()));
        // Every numeric field starts as a zero string, and the type comes from the current tab
        // through currentEntryType.
        values.put("urination", "0");
        values.put("leakage", "0");
        values.put("forcing", "0");
        values.put("amount", "0.0");
        values.put("type", currentEntryType());
        values.put("note", "");
        repository.insertVoidingDiary(values, patientId);

        uroAdapter.notifyDataSetChanged();
        updateSummaryViews();
    }

    /**
     * Maps mode 0 to "before" and mode 1 to "after"; any other mode, including the stats tab,
     * yields "".
     */
    private String currentEntryType() {
        String type = "";
        switch (mode) {
            case 0:
                type = "before";
                break;
            case 1:
                type = "after";
                break;
        }
        return type;
    }

    @Override
    public void onDataChanged() {
        updateSummaryViews();
    }

    private void updateSummaryViews() {
        // Passing sinceDate as both range ends limits each figure to the viewed day and the
        // current tab's type: urination and leakage are counted, forcing is averaged and amount is
        // summed.
        int urination = repository.countDiariesWithFlag(sinceDate, sinceDate, patientId, currentEntryType(), "urination");
        int leakage = repository.countDiariesWithFlag(sinceDate, sinceDate, patientId, currentEntryType(), "leakage");
        float forcing = repository.averageVoidingField(sinceDate, sinceDate, patientId, currentEntryType(), "forcing");
        float amount =  repository.totalVoidingField(sinceDate, sinceDate, patientId, currentEntryType(), "amount");

        // e.g. 4 counted urinations show as "4x", an average forcing of 1.5 as "∅ 1.5" and a total
        // amount of 0.75 as "0.75 l".
        urinationSumView.setText(String.valueOf(urination) + "x");
        lossOfUrineSumView.setText(String.valueOf(leakage) + "x");
        urgencySumView.setText("\u2205 " + String.valueOf(forcing));
        ingestedSumView.setText(String.valueOf(amount) + " l");
    }
}
