/*
 * Shows one patient's stored measurements as seven line charts inside a dialog. onCreateView reads
 * the patient ID from the arguments, opens a DiaryDao and looks up the seven XYPlot views. It then
 * runs stylePlot on each plot and plotSeries once per PlotType; plotSeries loads that
 * measurement's values through the DAO and attaches them to the matching plot. The DAO, the
 * patient ID and the plot fields are all assigned in onCreateView before plotSeries reads them, so
 * plotSeries only works after those assignments. The close button is wired to CloseClickListener,
 * which dismisses the dialog.
 */
package com.b2f.patientsdiary.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidplot.Plot;
import com.androidplot.ui.SizeLayoutType;
import com.androidplot.ui.SizeMetrics;
import com.androidplot.xy.BoundaryMode;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;

import com.b2f.patientsdiary.R;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BmiPlotFragment extends DialogFragment {

	private Button closeButton;
	/**
	 * Patient whose measurements are plotted, read from the "patient_id" argument; it is -1 when
	 * that key is absent, and it is passed unchanged to every query.
	 */
	private int patientId;
	private DiaryDao dao;
	private DatabaseHelper databaseHelper;
	/**
	 * Seven plots, one per PlotType; each is filled only by its own case in plotSeries.
	 */
	private XYPlot weightPlot;
	private XYPlot heightPlot;
	private XYPlot tempPlot;
	private XYPlot fatPlot;
	private XYPlot musclesPlot;
	private XYPlot waterPlot;
	private XYPlot bmiPlot;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bmi_plot, container, false);
		getDialog().setTitle(R.string.measurement_plots);
        // Touches outside the dialog do not dismiss it, so closing is left to the close button.
        getDialog().setCanceledOnTouchOutside(false);
        databaseHelper = new DatabaseHelper(getActivity().getApplicationContext());
		dao = new DiaryDao(getActivity(), databaseHelper);
		// getArguments() must return a bundle here; MeasureListFragment sets one holding
		// "patient_id" before showing this dialog.
		patientId = getArguments().getInt("patient_id", -1);
		weightPlot = rootView.findViewById(R.id.weight_pl);
		heightPlot = rootView.findViewById(R.id.height_pl);
		tempPlot = rootView.findViewById(R.id.temp_pl);
		bmiPlot = rootView.findViewById(R.id.bmi_pl);
		fatPlot = rootView.findViewById(R.id.fat_pl);
		musclesPlot = rootView.findViewById(R.id.muscles_pl);
		waterPlot = rootView.findViewById(R.id.water_pl);
		closeButton = rootView.findViewById(R.id.close_btn);
		// Styling runs before any series is added and changes only appearance, not data.
		stylePlot(weightPlot);
		stylePlot(heightPlot);
		stylePlot(tempPlot);
		stylePlot(bmiPlot);
		stylePlot(fatPlot);
		stylePlot(musclesPlot);
		stylePlot(waterPlot);
		// Each call queries one measurement kind and fills the plot of the same type; a kind with
		// no stored values leaves its plot empty.
		plotSeries(PlotType.Weight);
		plotSeries(PlotType.Height);
		plotSeries(PlotType.Temp);
		plotSeries(PlotType.BMI);
		plotSeries(PlotType.Fat);
		plotSeries(PlotType.Muscles);
		plotSeries(PlotType.Water);
		closeButton.setOnClickListener(new CloseClickListener(this));
		return rootView;
	}
	
	/**
	 * Loads one measurement kind for patientId and, if any values exist, adds them to the matching
	 * plot. Every case follows the same steps and differs only in the kind name, line colour and
	 * target plot. It builds a Y-only series, so x is each value's list index. It adds a
	 * transparent helper series, then the visible series. Finally it sets the y range to 10% below
	 * the minimum through 10% above the maximum.
	 */
	private void plotSeries(PlotType plotType) {
		SimpleXYSeries series = null;
		LineAndPointFormatter format = null;
		// transparent helper series drawn around the first value
		Float[] data = {0f, 1f, 0f};
		// Line, point and fill are all transparent, so the helper series is never seen; it only
		// contributes points to the plot's extent.
		LineAndPointFormatter clearFormat = new LineAndPointFormatter(Color.TRANSPARENT, Color.TRANSPARENT, Color.TRANSPARENT, null);
		List<Float> values = null;
		switch(plotType) {
		case Weight:
			values = dao.listMeasurementValues("weight", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			// Red line with black points and no fill; Height uses blue, Temp green and the
			// remaining four kinds gray.
			format = new LineAndPointFormatter(Color.RED, Color.BLACK, Color.TRANSPARENT, null);
			// The isEmpty check keeps an empty list away from Collections.min and Collections.max,
			// which throw NoSuchElementException on an empty collection.
			if(!values.isEmpty()) {
				// The helper goes up and back: first value, first value plus 0.1, first value.
				// Placed at x 0, 1 and 2, it gives the domain at least three positions even when
				// only one measurement exists. For a first weight of 72 it is 72, 72.1, 72.
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				weightPlot.addSeries(clearSeries, clearFormat);
				weightPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				// Bounds are the minimum minus 10% and the maximum plus 10%, computed in double.
				// Values 70 and 80 give 63 and 88. A single value of 72 gives 64.8 and 79.2, so
				// the range does not collapse to one number unless that value is 0.
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				weightPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		// Height repeats the Weight steps with the "height" kind and a blue line.
		case Height:
			values = dao.listMeasurementValues("height", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.BLUE, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				heightPlot.addSeries(clearSeries, clearFormat);
				heightPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				heightPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		case Temp:
			values = dao.listMeasurementValues("temperature", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.GREEN, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				tempPlot.addSeries(clearSeries, clearFormat);
				tempPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				tempPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		// BMI, Fat, Muscles and Water repeat the Weight steps with gray lines; only the kind name
		// passed to the DAO and the target plot differ.
		case BMI:
			values = dao.listMeasurementValues("bmi", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.GRAY, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				bmiPlot.addSeries(clearSeries, clearFormat);
				bmiPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				bmiPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		case Fat:
			values = dao.listMeasurementValues("fatPercentage", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.GRAY, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				fatPlot.addSeries(clearSeries, clearFormat);
				fatPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				fatPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		case Muscles:
			values = dao.listMeasurementValues("musclesPercentage", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.GRAY, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				musclesPlot.addSeries(clearSeries, clearFormat);
				musclesPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				musclesPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		case Water:
			values = dao.listMeasurementValues("waterPercentage", patientId);
			series = new SimpleXYSeries(values, SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "");
			format = new LineAndPointFormatter(Color.GRAY, Color.BLACK, Color.TRANSPARENT, null);
			if(!values.isEmpty()) {
				data[0] = data[2] = values.get(0);
				data[1] = values.get(0) + 0.1f;
				SimpleXYSeries clearSeries = new SimpleXYSeries(Arrays.asList(data), SimpleXYSeries.ArrayFormat.Y_VALS_ONLY, "Clear");
				waterPlot.addSeries(clearSeries, clearFormat);
				waterPlot.addSeries(series, format);
				Float min = Collections.min(values);
				Float max = Collections.max(values);
				Double lower = min.floatValue() - (min.floatValue()*0.1);
				Double upper = max.floatValue() + (max.floatValue()*0.1);
				waterPlot.setRangeBoundaries(lower, upper, BoundaryMode.AUTO);
			}
			break;
		// Every PlotType constant has its own case above, so this branch is not reached with the
		// current enum.
		default:
			break;
		}
	}
	
	/**
	 * Gives every plot the same look: a range label every third tick, no legend, and no margins,
	 * padding or border. Backgrounds are white, axis labels and origin lines black, and the graph
	 * area is sized to fill the whole plot.
	 */
	private void stylePlot(XYPlot plot) {
		plot.setTicksPerRangeLabel(3);
		plot.getLegendWidget().setVisible(false);
		plot.setPlotMargins(0, 0, 0, 0);
	    plot.setPlotPadding(0, 0, 0, 0);
        plot.setBorderStyle(Plot.BorderStyle.NONE, null, null);
	    plot.setBackgroundColor(Color.WHITE);
	    plot.getGraphWidget().getBackgroundPaint().setColor(Color.WHITE);
	    plot.getGraphWidget().getGridBackgroundPaint().setColor(Color.WHITE);
	    plot.getGraphWidget().getDomainLabelPaint().setColor(Color.BLACK);
	    plot.getGraphWidget().getRangeLabelPaint().setColor(Color.BLACK);
	    plot.getGraphWidget().getDomainOriginLabelPaint().setColor(Color.BLACK);
	    plot.getGraphWidget().getDomainOriginLinePaint().setColor(Color.BLACK);
	    plot.getGraphWidget().getRangeOriginLinePaint().setColor(Color.BLACK);
	    // This runs after the domain label paint was set to black above, so domain labels end up
	    // transparent and the x-axis index values are not shown.
	    plot.getGraphWidget().getDomainLabelPaint().setColor(Color.TRANSPARENT);
	    plot.getBackgroundPaint().setColor(Color.WHITE);
	    // Zero size with FILL on both axes makes the graph widget take the plot's full width and
	    // height.
	    plot.getGraphWidget().setSize(new SizeMetrics(0, SizeLayoutType.FILL, 0, SizeLayoutType.FILL));
	}
}
