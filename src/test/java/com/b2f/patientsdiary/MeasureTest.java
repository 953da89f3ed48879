/*
 * Robolectric tests of the body-measurement list and its plots. Measurements are seeded through
 * the DAO with every key the insert reads. The add, graph, edit and delete actions are sent
 * straight to the list fragment's menu and context handlers. The add and edit form is checked
 * against stored values, the height prefill and the weight requirement. The plot dialog is checked
 * series by series, with ys reading the last series in each plot.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.dialog;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.fragments.MeasureListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My Measure: body measurements, their list and their plots (issue 7, jobs 1-2). */
@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    DiaryDao dao;
    int patientId = 1;

    @Before
    public void setUp() {
        // The fixture inserts the patient and returns its DAO; the tests assume that patient has
        // id 1.
        dao = Fixtures.addPatient();
    }

    void addMeasurement(String date, String weight, String height) {
        Map m = new HashMap();
        // The optional fields are stored as empty strings so every key exists. BMI is fixed at
        // "20" and not computed from the weight and height.
        for (String k : new String[]{"temperature", "note", "fatPercentage", "musclesPercentage", "waterPercentage"}) m.put(k, "");
        m.put("date", date);
        m.put("weight", weight);
        m.put("height", height);
        m.put("bmi", "20");
        dao.insertMeasurement(m, patientId);
    }

    @Test
    public void recordEditListAndDeleteMeasurement() {
        MyDataActivity a = openMeasure(patientId, R.id.bmi_btn);
        MeasureListFragment list = (MeasureListFragment) a.content;
        ListView lv = (ListView) list.getView().findViewById(R.id.list_lv);

        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_measure));
        View form = dialogView(a, "AddBMIDialogFragment");
        type(form, R.id.weight_et, "70");
        type(form, R.id.height_et, "175");
        type(form, R.id.temp_et, "36.6");
        click(form, R.id.done_btn);

        assertEquals(1, lv.getAdapter().getCount());
        int id = (int) dao.measurementIdBefore(0, patientId, "");
        // The BMI is computed on save: 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.857, checked to
        // within 0.001.
        assertEquals(22.857, Float.parseFloat((String) dao.getMeasurement(id, patientId).get("bmi")), 0.001);

        tapRow(lv, 0);
        form = dialogView(a, "AddBMIDialogFragment");
        assertEquals("70", shown(form, R.id.weight_et));
        type(form, R.id.weight_et, "80");
        click(form, R.id.done_btn);
        // The edited weight is stored under the same id, and the list still holds one row.
        assertEquals("80", dao.getMeasurement(id, patientId).get("weight"));
        assertEquals(1, lv.getAdapter().getCount());

        list.onContextItemSelected(contextItem(R.id.item_delete, 0));
        assertEquals(0, lv.getAdapter().getCount());
    }

    /** B16.1: a new form takes the height of the latest measurement; without a weight (letters typed are refused) nothing is saved. */
    @Test
    public void newFormPrefillsLatestHeightAndNeedsWeight() {
        addMeasurement("2020-01-01", "60", "150");
        addMeasurement("2024-06-01", "70", "180");
        // Inserted out of date order, so the prefill must pick the height by latest date (2024,
        // 180) and not by insertion order.
        addMeasurement("2022-03-01", "65", "170");
        MyDataActivity a = openMeasure(patientId, R.id.bmi_btn);
        ((MeasureListFragment) a.content).onOptionsItemSelected(new RoboMenuItem(R.id.action_add_measure));
        Fragment f = dialog(a, "AddBMIDialogFragment");
        assertEquals("180", shown(f.getView(), R.id.height_et));
        // Typed letters: the weight takes numbers only.
        ((EditText) f.getView().findViewById(R.id.weight_et)).append("abc");

        click(f.getView(), R.id.done_btn);
        // The weight field holds no digits, so Done saves nothing: the count stays 3 and the form
        // stays open.
        assertEquals(3, dao.countMeasurementsBefore(patientId, ""));
        assertTrue(f.isAdded());
    }

    @Test
    public void plotHoldsOneSeriesPerTypeInDateOrder() {
        addMeasurement("2024-06-01", "72", "180");
        // Inserted newest first; the y values below come out in date order, 60 then 72.
        addMeasurement("2020-01-01", "60", "150");
        MyDataActivity a = openMeasure(patientId, R.id.bmi_btn);
        ((MeasureListFragment) a.content).onOptionsItemSelected(new RoboMenuItem(R.id.action_graph));
        View plots = dialog(a, "BMIPlotFragment").getView();

        for (int id : new int[]{R.id.weight_pl, R.id.height_pl, R.id.temp_pl, R.id.bmi_pl, R.id.fat_pl, R.id.muscles_pl, R.id.water_pl}) {
            // Every plot holds two series.
            assertEquals(2, ((XYPlot) plots.findViewById(id)).getSeriesSet().size());
        }
        assertEquals(listOf(60f, 72f), ys(plots, R.id.weight_pl));
        assertEquals(listOf(150f, 180f), ys(plots, R.id.height_pl));
        // Both seeded rows carry the fixed BMI of 20.
        assertEquals(listOf(20f, 20f), ys(plots, R.id.bmi_pl));
        // Empty values plot as 0.
        assertEquals(listOf(0f, 0f), ys(plots, R.id.water_pl));

        plots.findViewById(R.id.close_btn).performClick();
        // Closing removes the dialog fragment, so it can no longer be found by its tag.
        assertNull(dialog(a, "BMIPlotFragment"));
    }

    /** The y values of the visible (last added) series of a plot. */
    static List<Float> ys(View root, int plotId) {
        XYPlot plot = (XYPlot) root.findViewById(plotId);
        XYSeries last = null;
        // Keeps the last series met while iterating, which is the one drawn on top.
        for (XYSeries s : plot.getSeriesSet()) last = s;
        List<Float> ys = new ArrayList<Float>();
        for (int i = 0; i < last.size(); i++) ys.add(last.getY(i).floatValue());
        return ys;
    }

    static List<Float> listOf(Float... v) {
        // Copies the varargs into a fresh list so it can be compared by equals with ys.
        List<Float> l = new ArrayList<Float>();
        for (Float f : v) l.add(f);
        return l;
    }
}
