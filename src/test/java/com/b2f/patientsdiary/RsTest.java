/*
 * Robolectric tests open the My Measure RS module for patient 1 and work it through its options
 * menu. They cover unlocking by code, info pages in a WebView, prefilled reminders, the two record
 * kinds with their dialogs, plots with drill-down and export, and the side-effect report links.
 * unlock writes rs_code rows straight into the DAO, so most tests start already unlocked; addRs
 * and addDoseRow likewise seed records as the forms store them. Plot checks mix UI taps, which
 * open the range and plot dialogs, with direct DAO queries and reflective calls into
 * RsPlotFragment's private weekly builders. This way the bucket arithmetic is checked on exact
 * numbers.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.clickDialogButton;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.dialog;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.openMeasure;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DiaryDao;
import com.b2f.patientsdiary.plot.RsPlotFragment;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** My Measure, RS module: unlock, info pages, reminders, Avonex records, plots, report, Tecfidera calendar (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class RsTest {
    /**
     * The two module unlock codes the tests store; unlockWithCodeStoresRowAndShowsModuleMenu shows
     * that a lowercased form is refused, so matching is case-sensitive.
     */
    static final String AVONEX = "Avo3nex5", TECFIDERA = "Tec5fidera9";
    DiaryDao dao;

    @Before
    public void setUp() {
        dao = Fixtures.addPatient();
    }

    /** Stores the unlocked state as RsFragment.unlockModule does: a rs_code row for the patient. */
    void unlock(String code) {
        // Writes the row directly, without the unlock dialog, so the module opens already unlocked
        // for patient 1.
        Map m = new HashMap();
        m.put("code", code);
        dao.insertRsCode(m, 1);
    }

    static Menu optionsMenu(MyDataActivity a) {
        // The override applies a group's visibility to each item in it, so after the fragment
        // hides or shows groups the test can read isVisible per item.
        RoboMenu m = new RoboMenu(a) {
            @Override
            public void setGroupVisible(int group, boolean visible) {
                for (int i = 0; i < size(); i++)
                    if (getItem(i).getGroupId() == group) getItem(i).setVisible(visible);
            }
        };
        // a.content is the fragment on screen; its menu is inflated into the fake so the test sees
        // what that fragment would show.
        a.content.onCreateOptionsMenu(m, a.getMenuInflater());
        return m;
    }

    @Test
    public void unlockWithCodeStoresRowAndShowsModuleMenu() {
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        // While locked, the records item is hidden.
        assertFalse(optionsMenu(a).findItem(R.id.avonex_records).isVisible());

        menu(a, R.id.action_unlock);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.input_et)).setText("avo3nex5");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The lowercased code stores no row.
        assertEquals(0, dao.listRsCodes(1).size());

        menu(a, R.id.action_unlock);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.input_et)).setText(AVONEX);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, dao.listRsCodes(1).size());
        Menu m = optionsMenu(a);
        assertTrue(m.findItem(R.id.avonex_records).isVisible());
        // Only the unlocked module's items show; the other module's records item stays hidden.
        assertFalse(m.findItem(R.id.tecfidera_records).isVisible());
    }

    static String page(Fragment f) {
        // Reads the HTML the WebView was last given through loadDataWithBaseURL.
        return shadowOf((WebView) f.getView().findViewById(R.id.rs_content_wv)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void infoPagesShowTheAskedPage() throws Exception {
        unlock(AVONEX);
        unlock(TECFIDERA);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        assertTrue(page(a.content).contains("avonex/rs_contents_about_rs.png"));
        // Parallel arrays indexed from 2; the first two entries are placeholders the loop never
        // reads.
        String[] pages = {"", "", "about_avonex", "avonex_injection", "avonex_pen", "about_tecfidera", "tecfidera_prevention"};
        int[] items = {0, 0, R.id.avonex_general_info, R.id.avonex_injection, R.id.avonex_pen, R.id.tecfidera_general_info, R.id.tecfidera_prevention};
        for (int n = 2; n <= 6; n++) {
            // Taken before the menu click, so it is the fragment that received the request even if
            // the content fragment changes.
            WebView asked = (WebView) a.content.getView().findViewById(R.id.rs_content_wv);
            menu(a, items[n]);
            String png = "avonex/rs_contents_" + pages[n] + ".png";
            assertTrue(page(a.content).contains(png));
            // the fragment the page was asked of loads it too (showContent takes its argument)
            assertTrue(shadowOf(asked).getLastLoadDataWithBaseURL().data.contains(png));
            // The image named in the page must exist among the app's assets.
            assertNotNull(a.getAssets().open(png));
        }
    }

    /** Waits for the reminder save task (an AsyncTask) to write its row. */
    int specialReminders(int special) {
        // Polls up to 100 times with 20 ms sleeps, about two seconds, because this class does not
        // force AsyncTasks to run inline.
        for (int i = 0; i < 100; i++) {
            // Drains the main looper so the task's completion callbacks run.
            ShadowLooper.idleMainLooper();
            int n = 0;
            // Walks every reminder by position and counts those whose special column equals the
            // given value.
            for (int pos = 0; pos < dao.countRemindersBefore(1, ""); pos++) {
                Map r = dao.getReminder((int) dao.findReminderIdBefore(pos, 1, ""), 1);
                if (String.valueOf(special).equals(r.get("special"))) n++;
            }
            if (n > 0) return n;
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        return 0;
    }

    @Test
    public void avonexAndTecfideraRemindersArePrefilledAndAtMostTwoSpecial() {
        unlock(AVONEX);
        unlock(TECFIDERA);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        int[] items = {R.id.avonex_reminder, R.id.tecfidera_reminder_first, R.id.tecfidera_reminder_second};
        int[] names = {R.string.avonex_reminder_name, R.string.tecfidera_first_reminder_name, R.string.tecfidera_second_reminder_name};
        // Each menu item opens the reminder dialog prefilled with its own name and stores one
        // reminder whose special value is i + 1, that is 1, 2 and 3 in turn.
        for (int i = 0; i < 3; i++) {
            menu(a, items[i]);
            Fragment f = dialog(a, "AddReminderDialogFragment");
            EditText name = (EditText) f.getView().findViewById(R.id.reminder_name_et);
            assertEquals(a.getString(names[i]), name.getText().toString());
            f.getView().findViewById(R.id.done_btn).performClick();
            assertEquals(1, specialReminders(i + 1));
        }
        // All three are saved, yet countSpecialReminders gives 2. At that count, another reminder
        // from the first-reminder item is refused: no dialog opens and the already_two_reminders
        // toast shows.
        assertEquals(2, dao.countSpecialReminders(1));
        menu(a, R.id.tecfidera_reminder_first);
        assertEquals(null, dialog(a, "AddReminderDialogFragment"));
        assertEquals(a.getString(R.string.already_two_reminders), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logEditAndDeleteAvonexInjection() {
        unlock(AVONEX);
        Fixtures.addDrug(dao, 1, "Ibalgin", "");
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.avonex_records);
        ListView lv = (ListView) a.content.getView().findViewById(R.id.list_lv);
        assertEquals(0, lv.getAdapter().getCount());

        menu(a, R.id.action_add);
        View f = dialogView(a, "AddRSDialogFragment");
        ((Spinner) f.findViewById(R.id.applicator_kind_sp)).setSelection(1);
        // Idling lets the spinner's selection listener run before the next step.
        ShadowLooper.idleMainLooper();
        f.findViewById(R.id.application_place_tv).performClick();
        // Tapping a spot in the injection-place picker closes the picker and writes the place's
        // name back to the form.
        dialogView(a, "avonexInjection").findViewById(R.id.inj_outer_right_thigh_iv).performClick();
        assertEquals(null, dialog(a, "avonexInjection"));
        assertEquals("Outer right thigh", shown(f, R.id.application_place_tv));
        ((Switch) f.findViewById(R.id.reaction_sw)).setChecked(true);
        type(f, R.id.note_et, "red spot");
        ((SeekBar) f.findViewById(R.id.feeling_after_application_sb)).setProgress(6);
        ((Spinner) f.findViewById(R.id.side_effects_sp)).setSelection(8);
        // Side-effect index 8 makes the form ask for a description in an AlertDialog with an input
        // field; idling lets it show.
        ShadowLooper.idleMainLooper();
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) other.findViewById(R.id.input_et)).setText("itch");
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Three taps on the add icon reveal the third drug section.
        for (int i = 0; i < 3; i++) f.findViewById(R.id.drug_section_add_iv).performClick();
        View third = f.findViewById(R.id.drug_section_third);
        ((Spinner) third.findViewById(R.id.active_substance_sp)).setSelection(2);
        type(third, R.id.pill_amount_before_et, "2");
        type(third, R.id.pill_amount_after_et, "1");
        click(f, R.id.done_btn);

        assertEquals(1, lv.getAdapter().getCount());
        assertEquals("Outer right thigh", shown(lv.getAdapter().getView(0, null, lv), R.id.application_place_tv));
        int id = (int) dao.rsIdBefore(0, 1, "");
        Map rs = dao.getRs(id, 1);
        // app_kind and side_effects store the spinner indexes, and app_place stores 2 for the
        // thigh spot.
        assertEquals("1", rs.get("app_kind"));
        assertEquals("2", rs.get("app_place"));
        assertEquals("true", rs.get("reaction"));
        // The seek bar's progress of 6 is stored as 7, one more than the progress.
        assertEquals("7", rs.get("feeling"));
        assertEquals("8", rs.get("side_effects"));
        assertEquals("itch", rs.get("side_effects_other"));
        assertEquals("true", rs.get("drug_three_active"));
        assertEquals("2", rs.get("drug_three_as"));
        assertEquals("0", rs.get("drug_three_name"));
        assertEquals("2", rs.get("drug_three_pill_cnt_before"));

        tapRow(lv, 0);
        f = dialogView(a, "AddRSDialogFragment");
        assertEquals("red spot", shown(f, R.id.note_et));
        type(f, R.id.note_et, "gone");
        click(f, R.id.done_btn);
        // The edit keeps side_effects_other, though the side-effect dialog was not answered again.
        assertEquals("gone", dao.getRs(id, 1).get("reaction_note"));
        assertEquals("itch", dao.getRs(id, 1).get("side_effects_other"));

        // Calls the fragment's context-item handler directly with a delete item for position 0.
        a.content.onContextItemSelected(contextItem(R.id.item_delete, 0));
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(0, dao.countRsBefore(1, ""));
    }

    /** An Avonex record as the form stores it: drug two and three active, with their substances and pills after. */
    void addRs(String datetime, int sideEffect, int twoAs, int threeAs, String threeAfter) {
        // Free-text columns are filled with blanks, so the row carries every column the form would
        // write.
        Map m = new HashMap();
        for (String c : new String[]{"reaction_note", "side_effects_other", "note", "drug_one_as_other", "drug_two_as_other", "drug_three_as_other"}) m.put(c, "");
        m.put("datetime", datetime);
        m.put("app_kind", "1");
        m.put("app_place", "0");
        m.put("reaction", "false");
        m.put("feeling", "5");
        m.put("side_effects", String.valueOf(sideEffect));
        m.put("drug_one_active", "false");
        for (String d : new String[]{"two", "three"}) {
            m.put("drug_" + d + "_active", "true");
            // Drug two takes substance twoAs with 2 pills after, drug three takes threeAs with
            // threeAfter pills after, and both record 1 pill before.
            m.put("drug_" + d + "_as", String.valueOf(d.equals("two") ? twoAs : threeAs));
            m.put("drug_" + d + "_name", "0");
            m.put("drug_" + d + "_pill_dose", "1");
            m.put("drug_" + d + "_pill_cnt_before", "1");
            m.put("drug_" + d + "_pill_cnt_after", d.equals("two") ? "2" : threeAfter);
        }
        dao.insertRs(m, 1);
    }

    /** Taps a plot row of RsPlotsFragment, picks the range in DateRangeDialog and returns the plot dialog. */
    static Fragment plot(MyDataActivity a, int row, String from, String to) {
        a.content.getView().findViewById(row).performClick();
        // The range fields take display-format dates converted from the ISO arguments; done then
        // opens the plot dialog.
        View range = dialogView(a, "DateFromToDialogFragment");
        ((TextView) range.findViewById(R.id.date_from_tv)).setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(from)));
        ((TextView) range.findViewById(R.id.date_to_tv)).setText(DateTimeUtils.formatDate(DateTimeUtils.parseIsoDate(to)));
        range.findViewById(R.id.done_btn).performClick();
        return dialog(a, "RSPlotFragment");
    }

    /** The values of the entries a plot hands to its chart. */
    static List<Float> values(List entries) {
        List<Float> v = new ArrayList<Float>();
        // getVal is the value accessor of this chart library's Entry.
        for (Object e : entries) v.add(((Entry) e).getVal());
        return v;
    }

    /** The entries a weekly builder of the plot dialog gives for the period, as showPlot calls it. */
    static List weekly(Fragment plot, String builder, int id, String from, String to) throws Exception {
        // The weekly builders are private, so they are reached by reflection with the signature
        // (int, String, String).
        Method m = RsPlotFragment.class.getDeclaredMethod(builder, int.class, String.class, String.class);
        m.setAccessible(true);
        // Both bounds are passed as midnight date-times.
        return (List) m.invoke(plot, id, from + " 00:00", to + " 00:00");
    }

    /** Lays the chart out wide and taps the first data set's bar of x slot k of the given slots; returns the plot it opens. */
    static Fragment tapBar(MyDataActivity a, Fragment plot, int chartId, int k, int slots) {
        Chart chart = (Chart) plot.getView().findViewById(chartId);
        // Measured, laid out and drawn at 4000 by 400, so the chart has computed its transforms
        // before a touch is mapped to a bar.
        chart.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 4000, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(4000, 400, Bitmap.Config.ARGB_8888)));
        // The tap lands 0.3 of a slot into slot k: k = 1 of 10 slots gives x = 4000 × 1.3 / 10 =
        // 520.
        float x = 4000f * (k + 0.3f) / slots;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 200, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 200, 0));
        // Idling lets the chart's value-selection listener open the drill-down plot.
        ShadowLooper.idleMainLooper();
        List<Fragment> all = a.getSupportFragmentManager().getFragments();
        // The most recently added fragment is taken as the opened plot.
        return all.get(all.size() - 1);
    }

    static String title(Fragment dialog) {
        return shadowOf(((android.support.v4.app.DialogFragment) dialog).getDialog()).getTitle().toString();
    }

    @Test
    public void avonexPlotsCountOtherAndDrillDownToWeeklyPillsOfASubstance() throws Exception {
        unlock(AVONEX);
        // Side effects are 8, 1, 1 and 1; drug three takes substance 1 with 4, 5, 3 and 100 pills
        // after, and day 18 falls outside the plotted range.
        addRs("2024-03-07 09:00", 8, 0, 1, "4");
        addRs("2024-03-11 08:00", 1, 0, 1, "5");
        addRs("2024-03-17 10:00", 1, 0, 1, "3");
        addRs("2024-03-18 08:00", 1, 0, 1, "100");
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.avonex_records);
        menu(a, R.id.action_graph);

        Fragment effects = plot(a, R.id.side_effects_ll, "2024-03-06", "2024-03-17");
        // Per side-effect value, in 9 buckets over the range: value 1 counts the records of days
        // 11 and 17, value 8 the one of day 7, and day 18 lies after the range end.
        assertEquals(Arrays.asList(0f, 2f, 0f, 0f, 0f, 0f, 0f, 0f, 1f),
                values(dao.countRsValueEntries("side_effects", 1, "2024-03-06 00:00", "2024-03-17 00:00", 9, 0)));
        effects.getView().findViewById(R.id.close_btn).performClick();

        Fragment medication = plot(a, R.id.medication_ll, "2024-03-06", "2024-03-17");
        // Slot 1 of the substance array opens the drill-down for substance 1, the one drug three
        // uses, which is also the id passed to the builder below.
        Fragment paracetamol = tapBar(a, medication, R.id.barplot_pl, 1, a.getResources().getStringArray(R.array.avonex_active_substance_array).length);
        String[] headings = a.getResources().getStringArray(R.array.rs_plot_avonex_headings);
        assertEquals(headings[1], title(paracetamol));
        List lines = weekly(paracetamol, "buildWeeklyDrugCounts", 1, "2024-03-06", "2024-03-17");
        // weeks Wed 6 - Sun 10 and Mon 11 - Sun 17: the Monday counts once, the 18th not at all
        assertEquals(Arrays.asList(4f, 8f), values((List) lines.get(1)));
        assertEquals(Arrays.asList(1f, 2f), values((List) lines.get(0)));
        // a period ending before the first Monday is one bucket
        assertEquals(Arrays.asList(4f), values((List) weekly(paracetamol, "buildWeeklyDrugCounts", 1, "2024-03-06", "2024-03-08").get(1)));
    }

    @Test
    public void avonexAdherenceFromAMondayWithAnInjectionEachWeekIsHundred() {
        unlock(AVONEX);
        // Seven weekly records, one in each of the seven Monday-to-Sunday weeks the range below
        // covers, so the expected share is 7 of 7.
        for (String d : "03-12 03-19 03-26 04-02 04-09 04-16 04-23".split(" ")) addRs("2024-" + d + " 08:00", 1, 0, 1, "1");
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.avonex_records);
        menu(a, R.id.action_graph);
        Fragment success = plot(a, R.id.success_ll, "2024-03-11", "2024-04-28");
        // Both sides use the same String.format, so the default locale's decimal separator cannot
        // break the comparison.
        assertEquals(String.format("%.02f", 100f) + " %", shown(success.getView(), R.id.success_tv));
    }

    @Test
    public void tecfideraAdherenceWithoutDosesIsZero() {
        unlock(TECFIDERA);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.tecfidera_records);
        menu(a, R.id.action_graph);
        Fragment success = plot(a, R.id.success_ll, "2024-03-06", "2024-03-17");
        // With no doses at all, the share is shown as 0.
        assertEquals(String.format("%.02f", 0f) + " %", shown(success.getView(), R.id.success_tv));
    }

    @Test
    public void emailAPlotAsPicture() throws Exception {
        unlock(AVONEX);
        addRs("2024-03-07 09:00", 2, 0, 1, "4");
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.avonex_records);
        menu(a, R.id.action_graph);
        Fragment effects = plot(a, R.id.side_effects_ll, "2024-03-06", "2024-03-17");
        // Clears earlier started activities, so the next one is the export's chooser.
        shadowOf(a).clearNextStartedActivities();
        click(effects.getView(), R.id.export_iv);

        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(a.getString(R.string.app_name) + ": " + a.getString(R.string.avonex_plots_export), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is the side-effects plot's heading.
        assertEquals(a.getResources().getStringArray(R.array.rs_plot_avonex_headings)[6], send.getStringExtra(Intent.EXTRA_TEXT));
        Uri png = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The attached PNG was written with content.
        assertTrue(new File(png.getPath()).length() > 0);
        // Exporting dismisses the plot dialog.
        assertEquals(null, dialog(a, "RSPlotFragment"));
    }

    @Test
    public void reportSideEffectsByEmailAndLink() {
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.action_report);
        View report = a.content.getView();
        shadowOf(a).clearNextStartedActivities();
        // Each e-mail link starts a chooser wrapping a send intent with the report subject; the
        // web link starts ACTION_VIEW on the report URL string resource.
        report.findViewById(R.id.email_sukl_tv).performClick();
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("farmakovigilance@sukl.cz", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(a.getString(R.string.report_side_effects), send.getStringExtra(Intent.EXTRA_SUBJECT));
        report.findViewById(R.id.email_biogen_tv).performClick();
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.report_side_effects), send.getStringExtra(Intent.EXTRA_SUBJECT));
        report.findViewById(R.id.report_link_tv).performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(a.getString(R.string.report_side_effects_url), view.getDataString());
    }

    /** Visible first/second dose icons of today's cells in the Tecfidera calendar. */
    static List<ImageView> doseIcons(View root, int iconId) {
        List<ImageView> found = new ArrayList<ImageView>();
        // Today's day of month as text, the label a calendar cell shows.
        String today = String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
        collect(root, iconId, today, found);
        return found;
    }

    static void collect(View v, int iconId, String day, List<ImageView> found) {
        // A matching label's icon is looked up among its parent's children and kept only if it is
        // visible.
        if (v.getId() == R.id.date_tv && ((TextView) v).getText().toString().equals(day)) {
            View icon = ((View) v.getParent()).findViewById(iconId);
            if (icon.getVisibility() == View.VISIBLE) found.add((ImageView) icon);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), iconId, day, found);
    }

    /**
     * Adds a dose through the dialog with the given feeling index.
     */
    void addDose(MyDataActivity a, int feeling) {
        menu(a, R.id.action_add);
        View f = dialogView(a, "AddRSTecfideraDialogFragment");
        ((Spinner) f.findViewById(R.id.feeling_sp)).setSelection(feeling);
        click(f, R.id.done_btn);
    }

    /**
     * Reads a column of the dose stored today at the given position.
     */
    String todayDose(int position, String column) {
        String today = DateTimeUtils.formatIsoDate(DateTimeUtils.now());
        return (String) dao.getTecfidera((int) dao.tecfideraIdOn(position, today, 1), 1).get(column);
    }

    @Test
    public void logEditAndDeleteTecfideraDosesOnCalendar() {
        unlock(TECFIDERA);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.tecfidera_records);
        // Two doses today, with feelings 1 and 2; position 0 holds the first.
        addDose(a, 1);
        addDose(a, 2);
        assertEquals("1", todayDose(0, "feeling"));
        View cal = a.content.getView();
        assertTrue(doseIcons(cal, R.id.icon_two_iv).size() > 0);

        menu(a, R.id.action_add);
        // A third dose on the same day is refused with a toast, leaving two rows.
        assertEquals(a.getString(R.string.already_two_records), ShadowToast.getTextOfLatestToast());
        assertEquals(2, dao.countTecfideraOn(DateTimeUtils.formatIsoDate(DateTimeUtils.now()), 1));

        // Tapping the first-dose icon reopens that dose for editing.
        doseIcons(cal, R.id.icon_one_iv).get(0).performClick();
        View f = dialogView(a, "AddRSTecfideraDialogFragment");
        ((Spinner) f.findViewById(R.id.feeling_sp)).setSelection(3);
        click(f, R.id.done_btn);
        assertEquals("3", todayDose(0, "feeling"));

        // The view is looked up again, since the calendar may have been rebuilt after the edit; a
        // long-click opens a list whose item 1 deletes the dose.
        doseIcons(a.content.getView(), R.id.icon_two_iv).get(0).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, dao.countTecfideraOn(DateTimeUtils.formatIsoDate(DateTimeUtils.now()), 1));
    }

    void addDoseRow(String datetime, int sideEffect) {
        // One dose row with the given side effect, with strength and feeling 0.
        Map m = new HashMap();
        m.put("datetime", datetime);
        m.put("strength", "0");
        m.put("feeling", "0");
        m.put("side_effect", String.valueOf(sideEffect));
        m.put("note", "");
        dao.insertTecfidera(m, 1);
    }

    @Test
    public void tecfideraSideEffectDrillDownCountsEachWeekOnce() throws Exception {
        unlock(TECFIDERA);
        // Four doses with side effect 2 and one with 0; day 18 falls after the plotted range.
        for (String d : new String[]{"2024-03-07 09:00", "2024-03-11 08:00", "2024-03-17 20:00", "2024-03-18 08:00"}) addDoseRow(d, 2);
        addDoseRow("2024-03-12 08:00", 0);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.tecfidera_records);
        menu(a, R.id.action_graph);
        // This module's plots have no medication row.
        assertEquals(View.GONE, a.content.getView().findViewById(R.id.medication_ll).getVisibility());
        Fragment effects = plot(a, R.id.side_effects_ll, "2024-03-06", "2024-03-17");
        // Four buckets indexed by side-effect value: value 0 holds the day-12 dose, and value 2
        // holds the doses of days 7, 11 and 17.
        assertEquals(Arrays.asList(1f, 0f, 3f, 0f),
                values(dao.countRsValueEntries("side_effect", 1, "2024-03-06 00:00", "2024-03-17 00:00", 4, 1)));

        // Slot 2 drills down into side effect 2.
        Fragment itching = tapBar(a, effects, R.id.barplot_pl, 2, a.getResources().getStringArray(R.array.rs_tecfidera_side_effects_array_short).length);
        assertEquals(a.getResources().getStringArray(R.array.rs_plot_tecfidera_headings)[12], title(itching));
        // For the weeks of days 6-10 and days 11-17, the counts are one dose, then two.
        assertEquals(Arrays.asList(1f, 2f), values(weekly(itching, "buildWeeklyCounts", 2, "2024-03-06", "2024-03-17")));
        // A period from Monday the 11th to Sunday the 24th is two weeks.
        assertEquals(Arrays.asList(2f, 1f), values(weekly(itching, "buildWeeklyCounts", 2, "2024-03-11", "2024-03-24")));
        // In the second period, days 11 and 17 fall in its first week and day 18 in its second,
        // giving 2 then 1. A period ending before the first Monday is a single bucket.
        assertEquals(Arrays.asList(1f), values(weekly(itching, "buildWeeklyCounts", 2, "2024-03-06", "2024-03-08")));
    }

    @Test
    public void tecfideraCalendarFollowsTheHostsSinceDate() {
        unlock(TECFIDERA);
        MyDataActivity a = openMeasure(1, R.id.rs_btn);
        menu(a, R.id.tecfidera_records);
        // A since date after today makes the calendar refuse new records with a toast.
        a.applySinceDate(DateTimeUtils.addFields(DateTimeUtils.now(), 0, 0, 1, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        menu(a, R.id.action_add);
        assertEquals("A record cannot be added after today", ShadowToast.getTextOfLatestToast());
        // Moving the since date back lets a dose be added on that day, and the calendar then holds
        // a single child.
        a.applySinceDate(DateTimeUtils.parseIsoDate("2024-03-07"));
        ShadowLooper.idleMainLooper();
        addDose(a, 2);
        assertEquals(1, dao.countTecfideraOn("2024-03-07", 1));
        assertEquals(1, ((ViewGroup) a.content.getView().findViewById(R.id.calendar_fl)).getChildCount());
    }
}
