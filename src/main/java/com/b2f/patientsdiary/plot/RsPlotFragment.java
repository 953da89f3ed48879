/*
 * Shows one diary statistic for a patient in a dialog: the arguments choose a plot type, drug
 * type, patient and date range, and onCreateView reveals the matching chart or result panel before
 * handing off to showPlot. showPlot turns the plot type into DiaryDao queries, either directly or
 * through bucket builders that cut the range into Monday-based weeks. It then feeds the results to
 * an MPAndroidChart line or bar chart, or computes an adherence percentage. View fields are looked
 * up in onCreateView and read by showPlot, so the lookups must come first; a chart field no branch
 * assigns stays null. saveScreenshot renders the whole scrollable content plus the dialog title
 * into a PNG temp file and returns its path.
 */
package com.b2f.patientsdiary.plot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.Widgets.VerticalTextView;
import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.Utils.ImageUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads patient_id, plot_type, date_from, date_to and type from its arguments; the date strings
 * must be in the form DateTimeUtils.parseDateMinute accepts.
 */
public class RsPlotFragment extends android.support.v4.app.DialogFragment {

    private DatabaseHelper dbHelper;
    private DiaryDao diaryDao;
    /**
     * Dialog titles indexed directly by plot type, chosen by drug type in onCreateView.
     */
    String[] headings;
    /**
     * plotType picks the branch in onCreateView and showPlot, where 0–7 and 10–13 have one;
     * drugType 0 and 1 select different columns, labels and adherence rules.
     */
    int patientId, plotType, drugType;
    private String dateFrom, dateTo;
    private TextView titleView;
    ImageView exportView;
    Button closeButton;
    private RelativeLayout successLayout;
    private TextView successView;
    private ImageView congratsView;
    /**
     * Parsed from the argument strings; showPlot keeps only their calendar date.
     */
    private Date fromDate, toDate;
    private LineChart lineChart;
    private BarChart barChart;
    private RelativeLayout otherPlotLayout;
    private TextView subtitleView;
    private TextView descriptionView;
    private VerticalTextView barDescriptionView;
    private VerticalTextView lineDescriptionView;
    /**
     * Four faces for the four Tecfidera feeling bars, in bar order: index i goes to the i-th child
     * of imagesLayout.
     */
    private int[] smileIcons = {R.drawable.rs_smile_0, R.drawable.rs_smile_1, R.drawable.rs_smile_2, R.drawable.rs_smile_3};
    private LinearLayout imagesLayout;
    private ScrollView scrollView;
    /**
     * One formatter instance shared by the left Y axis of whichever chart this dialog draws.
     */
    private com.github.mikephil.charting.utils.ValueFormatter axisFormatter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rs_plot, container, false);
        axisFormatter = new DecimalValueFormatter(this);
        // A tap outside the dialog does not close it.
        getDialog().setCanceledOnTouchOutside(false);

        // Init database
        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        // Every query in this fragment goes through this DAO.
        diaryDao = new DiaryDao(getActivity(), dbHelper);

        // Init setup
        if (getArguments() != null) {
            // Missing keys fall back to patient -1, plot type 4 (the adherence panel) and drug
            // type 0, and missing dates leave the strings null; with no arguments at all the int
            // fields stay 0, so plot type 0 is used.
            patientId = getArguments().getInt("patient_id", -1);
            plotType = getArguments().getInt("plot_type", 4);
            dateFrom = getArguments().getString("date_from");
            dateTo = getArguments().getString("date_to");
            drugType = getArguments().getInt("type", 0);
        }
        // Only drug types 0 and 1 set headings. The title below indexes this array by plotType, so
        // each array needs an entry at every plot type in use, up to index 13.
        if (drugType == 0)
            headings = getResources().getStringArray(R.array.rs_plot_avonex_headings);
        else if (drugType == 1)
            headings = getResources().getStringArray(R.array.rs_plot_tecfidera_headings);

        // These parses must run before the subtitle and showPlot, which both read the dates.
        fromDate = DateTimeUtils.parseDateMinute(dateFrom);
        toDate = DateTimeUtils.parseDateMinute(dateTo);

        // Set dialog title view
        titleView = getDialog().findViewById(android.R.id.title);
        // Uses the dialog's built-in title view and lets a long heading wrap; saveScreenshot draws
        // this same view into its image.
        titleView.setSingleLine(false);
        getDialog().setTitle(headings[plotType]);
        scrollView = view.findViewById(R.id.scrollview);

        // Set date and period subtitle view
        subtitleView = view.findViewById(R.id.subtitle_tv);
        String periodFrom = getResources().getString(R.string.period_from);
        String periodTo = getResources().getString(R.string.to);
        // The subtitle joins the period_from text, the start date, the to text and the end date,
        // each date formatted by DateTimeUtils.formatDate.
        subtitleView.setText(periodFrom + " " + DateTimeUtils.formatDate(fromDate) + " " + periodTo + " " + DateTimeUtils.formatDate(toDate));

        exportView = view.findViewById(R.id.export_iv);
        exportView.setOnClickListener(new ExportClickListener(this));

        // Close button on the bottom of the dialog view
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(new DismissClickListener(this));
        // The description views are looked up for every plot type because each showPlot branch
        // reveals only the ones it needs.
        descriptionView = view.findViewById(R.id.description_tv);
        lineDescriptionView = view.findViewById(R.id.vertical_description_line_tv);
        barDescriptionView = view.findViewById(R.id.vertical_description_bar_tv);
        imagesLayout = view.findViewById(R.id.images_layout_ll);

        // Each branch stores and reveals the views its showPlot branch writes to before calling
        // it. Types 8, 9 and any other value show nothing beyond the title and subtitle.
        switch (plotType) {
            case 0:
            case 1:
            case 2:
            case 3:
                otherPlotLayout = view.findViewById(R.id.other_plot_rl);
                otherPlotLayout.setVisibility(View.VISIBLE);
                lineChart = view.findViewById(R.id.lineplot_pl);
                lineChart.setVisibility(View.VISIBLE);
                showPlot(plotType, fromDate, toDate, drugType);
                break;
            case 4:
                // The adherence panel has no chart, only the percentage text and a result image.
                successLayout = view.findViewById(R.id.success_plot_rl);
                successLayout.setVisibility(View.VISIBLE);
                successView = view.findViewById(R.id.success_tv);
                congratsView = view.findViewById(R.id.congrats_iv);
                showPlot(plotType, fromDate, toDate, drugType);
                break;
            case 5:
            case 6:
            case 7:
                otherPlotLayout = view.findViewById(R.id.other_plot_rl);
                otherPlotLayout.setVisibility(View.VISIBLE);
                barChart = view.findViewById(R.id.barplot_pl);
                barChart.setVisibility(View.VISIBLE);
                showPlot(plotType, fromDate, toDate, drugType);
                break;
            // The side-effect trend plots reuse the line chart of types 0–3.
            case 10:
            case 11:
            case 12:
            case 13:
                otherPlotLayout = view.findViewById(R.id.other_plot_rl);
                otherPlotLayout.setVisibility(View.VISIBLE);
                lineChart = view.findViewById(R.id.lineplot_pl);
                lineChart.setVisibility(View.VISIBLE);
                showPlot(plotType, fromDate, toDate, drugType);
                break;
            default:
                break;
        }

        return view;
    }

    /**
     * Fills the views revealed in onCreateView for plot type id. Both dates are cut to midnight,
     * so the range runs in whole days; the bucket builders add one day to the end so the end day
     * itself is counted.
     */
    private void showPlot(int id, Date from, Date to, int drugType) {
        String fromString = DateTimeUtils.formatIsoDate(from) + " 00:00";
        String toString = DateTimeUtils.formatIsoDate(to) + " 00:00";

        switch (id) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // records holds two parallel entry lists, before at 0 and after at 1, with x
                // indexes 0, 1, 2 for consecutive weekly buckets; id is the active-substance value
                // the builder filters on.
                List records = buildWeeklyDrugCounts(id, fromString, toString);

                // Create linear plot - trace for total before application pill counts
                com.github.mikephil.charting.data.LineDataSet lineBefore = new com.github.mikephil.charting.data.LineDataSet((List<com.github.mikephil.charting.data.Entry>) records.get(0), getResources().getString(R.string.before_application));
                // setColors with a Context treats the ints as color resource ids and resolves them
                // to colors.
                lineBefore.setColors(new int[]{R.color.blue_text_color}, getActivity());
                lineBefore.setDrawValues(false);
                lineBefore.setCircleColors(new int[]{R.color.blue_text_color}, getActivity());

                // Create linear plot - trace for total after application pill counts
                com.github.mikephil.charting.data.LineDataSet lineAfter = new com.github.mikephil.charting.data.LineDataSet((List<com.github.mikephil.charting.data.Entry>) records.get(1), getResources().getString(R.string.after_application));
                lineAfter.setColors(new int[]{R.color.green_plot_color}, getActivity());
                lineAfter.setDrawValues(false);
                lineAfter.setCircleColors(new int[]{R.color.green_plot_color}, getActivity());

                // Add legend entries and weeks numbers on the x axis
                ArrayList<String> xValues = new ArrayList<String>();
                // Labels are numbered from 1, one per bucket. The before list sets the count,
                // which matches the after list because the builder appends to both for every
                // bucket.
                for (int i = 1; i <= ((List<com.github.mikephil.charting.data.Entry>) records.get(0)).size(); i++)
                    xValues.add(String.valueOf(i));
                List<com.github.mikephil.charting.data.LineDataSet> lines = new ArrayList<com.github.mikephil.charting.data.LineDataSet>();
                lines.add(lineBefore);
                lines.add(lineAfter);

                // Render the plot
                com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(xValues, lines);
                // Touch is off, so the line chart is static.
                lineChart.setTouchEnabled(false);
                lineChart.setDrawGridBackground(false);
                lineChart.getLegend().setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
                lineChart.setDescription(null);
                com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setSpaceBetweenLabels(1);
                xAxis.setAvoidFirstLastClipping(true);
                com.github.mikephil.charting.components.YAxis rightYAxis = lineChart.getAxisRight();
                rightYAxis.setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftYAxis = lineChart.getAxisLeft();
                leftYAxis.setValueFormatter(axisFormatter);
                leftYAxis.setDrawGridLines(false);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(R.string.week);
                lineDescriptionView.setVisibility(View.VISIBLE);
                lineDescriptionView.setText(R.string.pill_count);
                // setData followed by invalidate redraws the chart with the new data.
                lineChart.setData(lineData);
                lineChart.invalidate();
                break;
            }
            case 4: {
                // Stays 0 for drug types other than 0 and 1.
                float result = 0;

                // Compute adherence for various drug types
                if (drugType == 0) {
                    result = computeAdherencePercent(fromString, toString);
                    // Only an exact 100 makes the image visible here; drug type 0 sets no other
                    // image.
                    if (result == 100) {
                        congratsView.setVisibility(View.VISIBLE);
                    }
                }
                else if (drugType == 1) {
                    result = computeAdherenceByDays(fromString, toString);
                    // Three bands, each with its own image, so drug type 1 always shows one: 90
                    // and up, 80 up to 90, below 80. A result of 85 shows the middle image.
                    if (result >= 90) {
                        congratsView.setImageResource(R.drawable.ikona_dodrzujete_davkovani);
                        congratsView.setVisibility(View.VISIBLE);
                    } else if (result < 90 && result >= 80) {
                        congratsView.setImageResource(R.drawable.ikona_spravne_uzivani);
                        congratsView.setVisibility(View.VISIBLE);
                    } else {
                        congratsView.setImageResource(R.drawable.ikona_nezapominejte_leky);
                        congratsView.setVisibility(View.VISIBLE);
                    }
                }

                // Two decimals in the default locale, so 87.5 becomes "87.50", or "87,50" where
                // the locale uses a decimal comma.
                String stringValue = String.format("%.02f", result);
                Log.v("TT", "SUCCESS: " + stringValue + " %");
                successView.setText(stringValue + " " + "%");
                break;
            }
            case 5: {
                List values;
                ArrayList<String> xVals = new ArrayList<String>();
                switch (drugType) {
                    case 1: {
                        // Four buckets of the feeling column. The DAO's list goes straight into
                        // the bar data set, so it must hold bar entries whose x indexes line up
                        // with xVals.
                        values = diaryDao.countRsValueEntries("feeling", patientId, fromString, toString, 4, drugType);
                        // Add legend as x axis values
                        Collections.addAll(xVals, getResources().getStringArray(R.array.rs_tecfidera_feeling_array));
                        barChart.setVisibleXRange(4);
                        // Render smiley icons under the x axis
                        for (int i = 0; i < 4; i++) {
                            // imagesLayout needs at least four ImageView children; child i gets
                            // the face for bucket i.
                            ImageView imgView = (ImageView) imagesLayout.getChildAt(i);
                            imgView.setImageResource(smileIcons[i]);
                        }
                        imagesLayout.setVisibility(View.VISIBLE);
                        break;
                    }
                    default: {
                        // Ten buckets for the 1–10 feeling scale, labelled by number.
                        values = diaryDao.countRsValueEntries("feeling", patientId, fromString, toString, 10, drugType);
                        // Add numbers 1 - 10 as x axis values
                        for (int i = 1; i <= 10; i++)
                            xVals.add(String.valueOf(i));
                        barChart.setVisibleXRange(10);
                        // Render feeling explanation text under the x axis
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setText(R.string.feeling_explanation);
                        break;
                    }
                }

                // Create the bar plot
                com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(values, getResources().getString(R.string.count));
                dataSet.setColors(new int[]{R.color.blue_text_color}, getActivity());
                dataSet.setDrawValues(false);
                // Labels and bars pair by position, so xVals must follow the bucket order of
                // values.
                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSet);
                // Touch is off for both drug branches of the feeling plot.
                barChart.setTouchEnabled(false);
                barChart.setDrawGridBackground(false);
                barChart.getLegend().setEnabled(false);
                barChart.setDescription(null);

                // Render the chart
                com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setSpaceBetweenLabels(1);
                com.github.mikephil.charting.components.YAxis rightYAxis = barChart.getAxisRight();
                rightYAxis.setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftYAxis = barChart.getAxisLeft();
                leftYAxis.setValueFormatter(axisFormatter);
                leftYAxis.setDrawGridLines(false);
                barChart.setData(data);
                barChart.invalidate();
                barDescriptionView.setVisibility(View.VISIBLE);
                barDescriptionView.setText(R.string.count);
                break;
            }
            case 6: {
                List values;
                ArrayList<String> xVals = new ArrayList<String>();
                switch (drugType) {
                    case 1: {
                        // Tecfidera reads the side_effect column, the default branch reads
                        // side_effects.
                        values = diaryDao.countRsValueEntries("side_effect", patientId, fromString, toString, 4, drugType);
                        Collections.addAll(xVals, getResources().getStringArray(R.array.rs_tecfidera_side_effects_array_short));
                        barChart.setVisibleXRange(4);
                        // Make single bars selectable
                        barChart.setTouchEnabled(true);
                        barChart.setDragEnabled(false);
                        barChart.setScaleEnabled(false);
                        barChart.setHighlightEnabled(true);
                        barChart.setHighlightIndicatorEnabled(false);
                        // The listener receives the same range strings and drug type that produced
                        // these bars.
                        barChart.setOnChartValueSelectedListener(new OffsetBarSelectListener(this, fromString, toString, drugType));
                        break;
                    }
                    default: {
                        // Nine buckets, one per value the form stores (8 is Other), one per abbreviation label.
                        values = diaryDao.countRsValueEntries("side_effects", patientId, fromString, toString, 9, drugType);
                        barChart.setVisibleXRange(9);
                        barChart.setTouchEnabled(false);
                        // The two arrays are read in parallel: the loop runs over the long names
                        // and uses the same index for the abbreviations, so the abbreviation array
                        // needs at least as many entries.
                        String[] sideEffectLongNames = getResources().getStringArray(R.array.avonex_side_effects_array_short);
                        String[] sideEffectAbbreviations = getResources().getStringArray(R.array.avonex_side_effects_array_abbv);
                        StringBuilder drugDescriptionBuilder = new StringBuilder();
                        // Build side effect abbreviations and whole names table
                        for (int i = 0; i < sideEffectLongNames.length; i++) {
                            xVals.add(sideEffectAbbreviations[i]);
                            drugDescriptionBuilder.append(sideEffectAbbreviations[i]);
                            // Appends seven minus the abbreviation length in spaces, so each long
                            // name starts in column 8: a three-letter abbreviation gets four
                            // spaces. An abbreviation of seven or more characters gets none.
                            for (int j = 0; j <= 6 - sideEffectAbbreviations[i].length(); j++)
                                drugDescriptionBuilder.append(" ");
                            drugDescriptionBuilder.append(sideEffectLongNames[i]).append("\n");
                        }
                        String sideEffectsDescription = drugDescriptionBuilder.toString();
                        // Render the table
                        descriptionView.setVisibility(View.VISIBLE);
                        descriptionView.setGravity(Gravity.LEFT);
                        descriptionView.setText(sideEffectsDescription);
                        // Monospace keeps the padded long names in one column.
                        descriptionView.setTypeface(Typeface.MONOSPACE);
                        break;
                    }
                }

                // Create the bar plot
                com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(values, getResources().getString(R.string.count));
                dataSet.setColors(new int[]{R.color.blue_text_color}, getActivity());
                dataSet.setDrawValues(false);
                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSet);
                barChart.setDrawGridBackground(false);
                barChart.getLegend().setEnabled(false);
                barChart.setDescription(null);
                com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setSpaceBetweenLabels(1);
                com.github.mikephil.charting.components.YAxis rightYAxis = barChart.getAxisRight();
                rightYAxis.setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftYAxis = barChart.getAxisLeft();
                leftYAxis.setValueFormatter(axisFormatter);
                leftYAxis.setDrawGridLines(false);
                barChart.setData(data);
                barChart.invalidate();
                barDescriptionView.setVisibility(View.VISIBLE);
                barDescriptionView.setText(R.string.count);
                break;
            }
            case 7: {
                // Sum pill counts of all three drugs per active substance
                List valuesBefore = sumWeeklyCounts(diaryDao.totalRsDrugPills("drug_one_pill_cnt_before", patientId, fromString, toString, 4),
                        diaryDao.totalRsDrugPills("drug_two_pill_cnt_before", patientId, fromString, toString, 4),
                        diaryDao.totalRsDrugPills("drug_three_pill_cnt_before", patientId, fromString, toString, 4));
                List valuesAfter = sumWeeklyCounts(diaryDao.totalRsDrugPills("drug_one_pill_cnt_after", patientId, fromString, toString, 4),
                        diaryDao.totalRsDrugPills("drug_two_pill_cnt_after", patientId, fromString, toString, 4),
                        diaryDao.totalRsDrugPills("drug_three_pill_cnt_after", patientId, fromString, toString, 4));

                // Create the bar plot
                com.github.mikephil.charting.data.BarDataSet dataSetBefore = new com.github.mikephil.charting.data.BarDataSet(valuesBefore, getResources().getString(R.string.before_application));
                dataSetBefore.setColors(new int[]{R.color.blue_text_color}, getActivity());
                dataSetBefore.setDrawValues(false);
                com.github.mikephil.charting.data.BarDataSet dataSetAfter = new com.github.mikephil.charting.data.BarDataSet(valuesAfter, getResources().getString(R.string.after_application));
                dataSetAfter.setColors(new int[]{R.color.green_plot_color}, getActivity());
                dataSetAfter.setDrawValues(false);
                ArrayList<String> xVals = new ArrayList<String>();
                // Bars pair with these labels by position in the summed lists.
                Collections.addAll(xVals, getResources().getStringArray(R.array.avonex_active_substance_array));
                List<com.github.mikephil.charting.data.BarDataSet> dataSets = new ArrayList<com.github.mikephil.charting.data.BarDataSet>();
                dataSets.add(dataSetBefore);
                dataSets.add(dataSetAfter);
                // Two data sets give a before and an after bar at each x position.
                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(xVals, dataSets);
                barChart.setDrawGridBackground(false);
                barChart.setVisibleXRange(4);
                barChart.getLegend().setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
                barChart.setDescription(null);
                com.github.mikephil.charting.components.XAxis xAxis = barChart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setSpaceBetweenLabels(1);
                com.github.mikephil.charting.components.YAxis rightYAxis = barChart.getAxisRight();
                rightYAxis.setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftYAxis = barChart.getAxisLeft();
                leftYAxis.setValueFormatter(axisFormatter);
                leftYAxis.setDrawGridLines(false);
                barChart.setData(data);
                barChart.invalidate();
                // Make single bars selectable
                barChart.setTouchEnabled(true);
                barChart.setDragEnabled(false);
                barChart.setScaleEnabled(false);
                barChart.setHighlightEnabled(true);
                barChart.setHighlightIndicatorEnabled(false);
                barDescriptionView.setVisibility(View.VISIBLE);
                barDescriptionView.setText(R.string.pill_count);
                barChart.setOnChartValueSelectedListener(new BarSelectListener(this, fromString, toString, drugType));
                break;
            }
            case 10:
            case 11:
            case 12:
            case 13: {
                // id - 10 maps plot types 10–13 to side-effect indexes 0–3, used both as the DAO
                // filter and as the index into the label array; type 12 gives index 2.
                List records = buildWeeklyCounts(id - 10, fromString, toString);
                String[] sideEffects = getResources().getStringArray(R.array.rs_tecfidera_side_effects_array);
                com.github.mikephil.charting.data.LineDataSet line = new com.github.mikephil.charting.data.LineDataSet(records, sideEffects[id - 10]);
                line.setColors(new int[]{R.color.blue_text_color}, getActivity());
                line.setDrawValues(false);
                line.setCircleColors(new int[]{R.color.blue_text_color}, getActivity());
                ArrayList<String> xVals = new ArrayList<String>();
                // One x label per bucket, numbered from 1.
                for (int i = 1; i <= records.size(); i++)
                    xVals.add(String.valueOf(i));
                com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(xVals, line);
                lineChart.setTouchEnabled(false);
                lineChart.setDrawGridBackground(false);
                lineChart.getLegend().setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
                lineChart.setDescription(null);
                com.github.mikephil.charting.components.XAxis xAxis = lineChart.getXAxis();
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setSpaceBetweenLabels(1);
                xAxis.setAvoidFirstLastClipping(true);
                com.github.mikephil.charting.components.YAxis rightYAxis = lineChart.getAxisRight();
                rightYAxis.setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftYAxis = lineChart.getAxisLeft();
                leftYAxis.setValueFormatter(axisFormatter);
                leftYAxis.setDrawGridLines(false);
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(R.string.week);
                lineDescriptionView.setVisibility(View.VISIBLE);
                lineDescriptionView.setText(R.string.count);
                lineChart.setData(data);
                lineChart.invalidate();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Splits the range into buckets and counts one side effect in each. The first bucket runs from
     * the start to the first Monday, then come whole Monday-to-Monday weeks, then a trailing
     * bucket up to the end. Each bucket ends on the day before the next begins. Example: Wednesday
     * the 3rd to Sunday the 14th gives the buckets 3rd–7th and 8th–14th.
     */
    private List buildWeeklyCounts(int sideEffect, String fromString, String toString) {
        List records = new ArrayList();

        int index = 0, sum;
        Calendar calendarTo = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarTo.setTime(DateTimeUtils.parseDateMinute(toString));
        // calendarTo becomes the exclusive end, and lastDayOf turns it back into the requested end
        // day when the last bucket is closed.
        calendarTo.add(Calendar.DAY_OF_MONTH, 1);
        Calendar calendarFrom = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarFrom.setTime(DateTimeUtils.parseDateMinute(fromString));
        Calendar calendarNextWeek = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarNextWeek.setTime(calendarFrom.getTime());
        // The search starts one day later, so a start that is itself a Monday goes on to the next
        // Monday.
        calendarNextWeek.add(Calendar.DATE, 1);
        // Moves forward to the first Monday after the start, which sets the week boundaries for
        // all buckets.
        while(calendarNextWeek.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendarNextWeek.add(Calendar.DATE, 1);
        }

        // The whole period ends before the first Monday
        if (calendarNextWeek.after(calendarTo)) {
            // Records the whole range as one bucket: Tuesday the 2nd to Thursday the 4th gives the
            // bucket 2nd–4th, since the first Monday, the 8th, lies after the exclusive end, the
            // 5th.
            sum = diaryDao.countTecfideraSideEffect(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), sideEffect);
            records.add(new com.github.mikephil.charting.data.Entry(sum, index++));
            calendarFrom.setTime(calendarTo.getTime());
            // Moving calendarFrom and calendarNextWeek onto calendarTo makes both the loop and the
            // trailing check false, so this bucket is the only one.
            calendarNextWeek = calendarTo;
        }
        // Each bucket ends the day before the next one starts, and x indexes run 0, 1, 2 without gaps.
        while (calendarNextWeek.before(calendarTo)) {
            // Each pass closes the bucket from calendarFrom to the day before calendarNextWeek,
            // then moves both one week on.
            sum = diaryDao.countTecfideraSideEffect(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), sideEffect);
            records.add(new com.github.mikephil.charting.data.Entry(sum, index++));
            calendarFrom.setTime(calendarNextWeek.getTime());
            calendarNextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        }
        // Adds the trailing partial week, or the whole range when the first Monday is exactly the
        // exclusive end; this last entry needs no increment of index.
        if (calendarFrom.before(calendarTo)) {
            sum = diaryDao.countTecfideraSideEffect(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), sideEffect);
            records.add(new com.github.mikephil.charting.data.Entry(sum, index));
        }
        return records;
    }

    /**
     * Uses the same week buckets as buildWeeklyCounts, but for each bucket it sums the before and
     * the after pill counts of the three drug slots, each slot counted only where its
     * active-substance column equals activeSubstance. Returns a two-element list with before
     * entries at 0 and after entries at 1.
     */
    private List buildWeeklyDrugCounts(int activeSubstance, String fromString, String toString) {
        List records = new ArrayList(2);
        List linesBefore = new ArrayList();
        List linesAfter = new ArrayList();

        int index = 0, sumBefore, drugOneSumBefore, drugTwoSumBefore, drugThreeSumBefore, sumAfter, drugOneSumAfter, drugTwoSumAfter, drugThreeSumAfter;
        Calendar calendarTo = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarTo.setTime(DateTimeUtils.parseDateMinute(toString));
        // Exclusive end, as in buildWeeklyCounts.
        calendarTo.add(Calendar.DAY_OF_MONTH, 1);
        Calendar calendarFrom = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarFrom.setTime(DateTimeUtils.parseDateMinute(fromString));
        Calendar calendarNextWeek = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendarNextWeek.setTime(calendarFrom.getTime());
        calendarNextWeek.add(Calendar.DATE, 1);

        while(calendarNextWeek.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendarNextWeek.add(Calendar.DATE, 1);
        }
        // The whole period ends before the first Monday
        if (calendarNextWeek.after(calendarTo)) {
            drugOneSumBefore = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_one_as", activeSubstance);
            drugTwoSumBefore = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_two_as", activeSubstance);
            drugThreeSumBefore = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_three_as", activeSubstance);
            sumBefore = drugOneSumBefore + drugTwoSumBefore + drugThreeSumBefore;
            // The before entry uses index unchanged and the after entry increments it, so both
            // lists share one x index per bucket; reversing the two would shift the after line by
            // one.
            linesBefore.add(new com.github.mikephil.charting.data.Entry(sumBefore, index));
            drugOneSumAfter = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_one_as", activeSubstance);
            drugTwoSumAfter = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_two_as", activeSubstance);
            drugThreeSumAfter = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_three_as", activeSubstance);
            sumAfter = drugOneSumAfter + drugTwoSumAfter + drugThreeSumAfter;
            linesAfter.add(new com.github.mikephil.charting.data.Entry(sumAfter, index++));
            calendarFrom.setTime(calendarTo.getTime());
            // As in buildWeeklyCounts, this leaves the loop and the trailing check false.
            calendarNextWeek = calendarTo;
        }
        while (calendarNextWeek.before(calendarTo)) {
            drugOneSumBefore = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_one_as", activeSubstance);
            drugTwoSumBefore = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_two_as", activeSubstance);
            drugThreeSumBefore = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_three_as", activeSubstance);
            sumBefore = drugOneSumBefore + drugTwoSumBefore + drugThreeSumBefore;
            linesBefore.add(new com.github.mikephil.charting.data.Entry(sumBefore, index));
            drugOneSumAfter = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_one_as", activeSubstance);
            drugTwoSumAfter = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_two_as", activeSubstance);
            drugThreeSumAfter = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarNextWeek), "drug_three_as", activeSubstance);
            sumAfter = drugOneSumAfter + drugTwoSumAfter + drugThreeSumAfter;
            linesAfter.add(new com.github.mikephil.charting.data.Entry(sumAfter, index++));
            calendarFrom.setTime(calendarNextWeek.getTime());
            calendarNextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        }
        // Trailing partial week; both entries share the final index.
        if (calendarFrom.before(calendarTo)) {
            drugOneSumBefore = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_one_as", activeSubstance);
            drugTwoSumBefore = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_two_as", activeSubstance);
            drugThreeSumBefore = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_before", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_three_as", activeSubstance);
            sumBefore = drugOneSumBefore + drugTwoSumBefore + drugThreeSumBefore;
            linesBefore.add(new com.github.mikephil.charting.data.Entry(sumBefore, index));
            drugOneSumAfter = diaryDao.totalRsFieldWhere("drug_one_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_one_as", activeSubstance);
            drugTwoSumAfter = diaryDao.totalRsFieldWhere("drug_two_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_two_as", activeSubstance);
            drugThreeSumAfter = diaryDao.totalRsFieldWhere("drug_three_pill_cnt_after", patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), lastDayOf(calendarTo), "drug_three_as", activeSubstance);
            sumAfter = drugOneSumAfter + drugTwoSumAfter + drugThreeSumAfter;
            linesAfter.add(new com.github.mikephil.charting.data.Entry(sumAfter, index));
        }
        // showPlot reads index 0 as the before line and index 1 as the after line, so this order
        // must stay.
        records.add(linesBefore);
        records.add(linesAfter);
        return records;
    }

    /**
     * Adds hasRsInRange's result for each weekly bucket and turns the sum into a percentage of the
     * bucket count. Unlike the builders, each range ends at the next bucket's start itself rather
     * than the day before.
     */
    private float computeAdherencePercent(String fromString, String toString) {
        int sum = 0, index = 0;
        float result;
        Calendar calendarTo = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar calendarFrom = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar calendarNextWeek = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        Calendar referenceCalendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        referenceCalendar.setTime(DateTimeUtils.parseDateMinute(toString));
        referenceCalendar.add(Calendar.WEEK_OF_YEAR, -12);
        int rsTotal = diaryDao.countRsBefore(patientId, "");

        // When rsTotal is between 1 and 6 the range starts at the first RS entry's datetime;
        // otherwise it starts at the requested date.
        if (rsTotal > 0 && rsTotal <= 6)
            calendarFrom.setTime(DateTimeUtils.parseDateMinute(diaryDao.getFirstRsDatetime(patientId)));
        else
            calendarFrom.setTime(DateTimeUtils.parseDateMinute(fromString));
        calendarTo.setTime(DateTimeUtils.parseDateMinute(toString));
        // Exclusive end, one day past the requested end day.
        calendarTo.add(Calendar.DAY_OF_MONTH, 1);

        calendarNextWeek.setTime(calendarFrom.getTime());
        calendarNextWeek.add(Calendar.DATE, 1);
        while(calendarNextWeek.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
            calendarNextWeek.add(Calendar.DATE, 1);
        }

        // Handles the leading bucket up to the first Monday after the start the same way as one
        // loop pass. When the start is itself a Monday, this bucket is a whole week.
        if (calendarNextWeek.before(calendarTo)) {
            sum += diaryDao.hasRsInRange(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), DateTimeUtils.formatDateMinute(calendarNextWeek.getTime()));
            index++;
            calendarFrom.setTime(calendarNextWeek.getTime());
            calendarNextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        }
        // index counts buckets as they are closed, giving the divisor below.
        while (calendarNextWeek.before(calendarTo)) {
            index++;
            sum += diaryDao.hasRsInRange(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), DateTimeUtils.formatDateMinute(calendarNextWeek.getTime()));
            calendarFrom.setTime(calendarNextWeek.getTime());
            calendarNextWeek.add(Calendar.WEEK_OF_YEAR, 1);
        }
        // Trailing bucket up to the exclusive end; it is also the only bucket when the first
        // Monday is not before that end.
        if (calendarFrom.before(calendarTo)) {
            index++;
            sum += diaryDao.hasRsInRange(patientId, DateTimeUtils.formatDateMinute(calendarFrom.getTime()), DateTimeUtils.formatDateMinute(calendarTo.getTime()));
        }
        // No bucket, as when the start is not before the exclusive end, gives 0 instead of a
        // division by zero. Example: Monday the 1st to Sunday the 21st gives buckets 1st–8th,
        // 8th–15th and 15th–22nd; results 1, 0, 1 give 2 / 3 * 100 = 66.67.
        result = index == 0 ? 0 : (float) sum / (float) index * 100;

        return result;
    }

    /**
     * Ratio of Tecfidera entries counted in the range to the expected number of applications, as a
     * percentage.
     */
    private float computeAdherenceByDays(String fromString, String toString) {
        float result;
        int count;
        long differenceInDays, shouldBeApps;
        // count uses the requested range, taken before the start is moved below.
        count = diaryDao.countTecfideraBetween(fromString, toString, patientId);
        Log.v("CC", "Count: " + count);
        // Keeps the date before the first whitespace of the first entry's datetime and sets it to
        // midnight, the same form as fromString.
        String firstFeelingDate = diaryDao.getFirstTecfideraDate(patientId).split("\\s+")[0] + " 00:00";

        // When the requested start is on or before the first entry's day, the start moves to that
        // day, so days before the patient's first entry add no expected applications.
        if (DateTimeUtils.isIsoDateOnOrBefore(fromString, firstFeelingDate))
            fromString = firstFeelingDate;

        Log.v("DD", "Date from: " + fromString);
        // Example: 14 days with count 21 gives 21 / 28 * 100 = 75.
        differenceInDays = DateTimeUtils.daysBetween(DateTimeUtils.parseDateMinute(fromString), DateTimeUtils.parseDateMinute(toString));
        // Two applications a day are expected
        shouldBeApps = 2L * differenceInDays;
        // With no entry, or the first one after the end, the start lies past the end and no dose
        // is expected: the result is 0, not NaN.
        result = shouldBeApps == 0 ? 0 : (float) count / shouldBeApps * 100;

        Log.v("CC", "Days: " + differenceInDays + ", should be apps: " + shouldBeApps);

        return result;
    }

    /**
     * The day before the given bucket end, as the DAO's range end: the DAO takes its end day
     * whole, so a bucket ends on the day before the next one starts.
     */
    private String lastDayOf(Calendar bucketEnd) {
        // Works on a clone so the caller's bucket calendar keeps its value; shifting it in place
        // would move the loop's boundary back a day.
        Calendar day = (Calendar) bucketEnd.clone();
        day.add(Calendar.DATE, -1);
        return DateTimeUtils.formatDateMinute(day.getTime());
    }

    /**
     * Adds three Integer lists position by position into bar entries with x index i: [1, 0, 2],
     * [0, 0, 1] and [3, 0, 0] give 4, 0 and 3. The length comes from the first list, so the other
     * two need at least as many items.
     */
    private List sumWeeklyCounts(List firstList, List secondList, List thirdList) {
        List result = new ArrayList();
        for (int i = 0; i < firstList.size(); i++)
            result.add(new com.github.mikephil.charting.data.BarEntry(((Integer) firstList.get(i)) + ((Integer) secondList.get(i)) + ((Integer) thirdList.get(i)), i));
        return result;
    }

    /**
     * Returns the absolute path of the written PNG, or the empty string when memory, the temp file
     * or the write fails.
     */
    final String saveScreenshot() {
        String screenshotPath = "";
        // Requests a collection before allocating a bitmap the size of the whole content.
        System.gc();
        int margin = getResources().getDimensionPixelSize(R.dimen.small_margin);
        // The size is the scroll view's content plus margins: content 1000 px high with an
        // inter_space_margin of 16 px gives a height of 1032.
        int height = getResources().getDimensionPixelSize(R.dimen.inter_space_margin) * 2 + scrollView.getChildAt(0).getHeight();
        int width = margin * 2 + scrollView.getChildAt(0).getWidth();

        Bitmap bitmap;
        try {
            // RGB_565 takes two bytes per pixel, half of ARGB_8888, and stores no alpha.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // Lays the scroll view out at the full content size so draw covers all the content,
            // not only the part on screen.
            scrollView.layout(0, 0, width , height);
            // Gives the image an opaque white backdrop behind the views, as the bitmap format has
            // no transparency.
            scrollView.setBackgroundColor(Color.WHITE);
            scrollView.draw(canvas);
            // The title is drawn last, over the top-left corner of the image.
            titleView.draw(canvas);
        } catch (OutOfMemoryError ome) {
            Toast.makeText(getActivity(), R.string.not_enough_memory, Toast.LENGTH_LONG).show();
            return screenshotPath;
        }

        File file = null;
        try {
            // An IOException only prints its stack trace; the null check below then returns the
            // empty path.
            file = ImageUtils.createTempFile(getActivity(), "png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (file == null) {
            return screenshotPath;
        }

        if (file.exists()) {
            file.delete();
        }

        // try-with-resources closes the stream on every path. PNG is lossless, so the quality
        // argument 100 has no effect; a write error returns the empty path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            return screenshotPath;
        } catch (IOException e) {
            return screenshotPath;
        }

        // Only a fully written file yields a non-empty path.
        screenshotPath = file.getAbsolutePath();
        return screenshotPath;
    }
}
