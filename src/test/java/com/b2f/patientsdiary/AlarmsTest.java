/*
 * Robolectric tests for the alarm feature. They cover setting up, editing and deleting alarms from
 * settings, running the alarm countdown with and without location, cancelling it, and listing and
 * deleting alarm logs. Each test opens the patient hub through Fixtures, acts on real views or
 * dialogs, advances the main looper, and then checks both the screen and the DAO. Sent SMS
 * messages and started call and email intents are read back from Robolectric shadows.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.addLog;
import static com.b2f.patientsdiary.Fixtures.content;
import static com.b2f.patientsdiary.Fixtures.contextItem;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.openHub;
import static com.b2f.patientsdiary.Fixtures.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.b2f.patientsdiary.database.DiaryDao;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    /**
     * The Robolectric application context, used for system services and the package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private DiaryDao dao;
    /**
     * Id of the one patient created in setUp. Every DAO query and hub opening in the tests is
     * scoped to it.
     */
    private int patientId;

    @Before
    public void setUp() {
        // Declares telephony and GPS present on the shadow package manager before any activity
        // starts, so hasSystemFeature queries made during the tests return true for both.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        // Each test gets a fresh DAO and one stored patient, so counts start from zero.
        dao = Fixtures.dao();
        patientId = Fixtures.addPatient(dao, Fixtures.patient("Anna", ""));
    }

    /**
     * Fills the most recently shown dialog, expected to be the alarm editor, and submits it. An
     * empty string leaves that channel's field blank, and the active switch is always turned on.
     * idle() afterwards lets the save and list refresh run before the caller asserts.
     */
    private void fillAlarmDialog(String name, String sms, String call, String email, boolean gps) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.alarm_name_et)).setText(name);
        ((EditText) d.findViewById(R.id.alarm_note_et)).setText("Help");
        ((EditText) d.findViewById(R.id.send_sms_et)).setText(sms);
        ((EditText) d.findViewById(R.id.call_et)).setText(call);
        ((EditText) d.findViewById(R.id.send_email_et)).setText(email);
        ((Switch) d.findViewById(R.id.add_location_sw)).setChecked(gps);
        ((Switch) d.findViewById(R.id.active_sw)).setChecked(true);
        // performClick runs the dialog's real done handler rather than calling the DAO directly.
        d.findViewById(R.id.done_btn).performClick();
        idle();
    }

    @Test
    public void setUpEditAndDeleteAlarmFromSettings() {
        MyDataActivity activity = openHub(patientId, R.id.settings_btn, R.id.alarms_btn);
        Fragment list = content(activity);
        ListView listView = (ListView) list.getView().findViewById(R.id.list_lv);
        // The list starts empty, so later counts measure only what this test adds.
        assertEquals(0, listView.getAdapter().getCount());

        // The options handler is called directly with a fake menu item, without opening a menu.
        // idle lets the add dialog appear before it is filled.
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_alarm));
        idle();
        fillAlarmDialog("Fall", "+420111", "+420222", "a@b.example", false);
        assertEquals(1, listView.getAdapter().getCount());
        // The DAO returns flags as the strings "true" and "false", not booleans.
        assertEquals("true", dao.getActiveAlarm(patientId).get("active"));

        // Tapping the first row reopens the editor prefilled with the saved name, which is checked
        // before it is overwritten.
        tapRow(listView, 0);
        assertEquals("Fall", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alarm_name_et)).getText().toString());
        fillAlarmDialog("Seizure", "+420111", "", "", false);
        assertEquals("Seizure", dao.getActiveAlarm(patientId).get("name"));
        // Leaving the call number blank in the editor stores the call flag as "false".
        assertEquals("false", dao.getActiveAlarm(patientId).get("call"));

        // The delete item is aimed at row 0. The row must vanish from both the DAO and the
        // adapter.
        list.onContextItemSelected(contextItem(R.id.item_delete, 0));
        assertEquals(0, dao.countAlarms(patientId));
        assertEquals(0, listView.getAdapter().getCount());
    }

    /**
     * Inserts an active alarm directly through the DAO with SMS, call and email all on, bypassing
     * the dialog. Only the location flag varies. Keys and the string flag values must match what
     * the DAO and alarm screen read.
     */
    private void storeAlarm(boolean gps) {
        Map alarm = new HashMap();
        alarm.put("active", "true");
        alarm.put("addGPS", String.valueOf(gps));
        alarm.put("name", "Fall");
        alarm.put("note", "Help");
        alarm.put("sms", "true");
        alarm.put("smsName", "+420111");
        alarm.put("call", "true");
        alarm.put("callName", "+420222");
        alarm.put("email", "true");
        alarm.put("emailName", "a@b.example");
        dao.insertAlarm(alarm, patientId);
    }

    @Test
    public void alarmTabCountsDownThenSendsSmsEmailCallAndLogs() {
        storeAlarm(false);
        MyDataActivity activity = openHub(patientId, R.id.alarm_btn);
        // Advancing the main looper seven seconds runs the countdown to its end, so everything the
        // alarm does has happened before the asserts.
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);

        ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+420111", sms.getDestinationAddress());
        // The SMS text is the alarm name and note joined by ": ".
        assertEquals("Fall: Help", sms.getText());
        // The call is the first started activity. Its data is "tel:" followed by the stored call
        // number.
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+420222", call.getDataString());
        // The second started activity carries the email intent in EXTRA_INTENT, so the test
        // unwraps it before checking action and recipient.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.getAction());
        assertEquals("a@b.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Exactly one log is written per fired alarm, and the activity finishes afterwards.
        assertEquals(1, dao.countLogs(patientId));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelStopsTheCountdownAndNothingIsSent() {
        storeAlarm(false);
        MyDataActivity activity = openHub(patientId, R.id.alarm_btn);
        // Cancel is clicked two seconds in, before the countdown ends. The further seven seconds
        // show that nothing fires later.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        activity.findViewById(R.id.cancel_tv).performClick();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(context.getString(R.string.alarm_canceled),
                ((TextView) activity.findViewById(R.id.alarm_countdown_tv)).getText().toString());
        assertEquals(0, dao.countLogs(patientId));
        // null means no call or email activity was started.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alarmWithGpsWaitsForTheFixAndSendsIt() {
        storeAlarm(true);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MyDataActivity activity = openHub(patientId, R.id.alarm_btn);
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        // With location requested, the end of the countdown is not enough: nothing is logged until
        // a fix arrives.
        assertEquals(0, dao.countLogs(patientId));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(17.25);
        // simulateLocation delivers the fix to registered listeners, and idle runs the send that
        // follows. For example, latitude 48.5 and longitude 17.25 add a second SMS line, "GPS:
        // 48.5, 17.25".
        shadowOf(lm).simulateLocation(fix);
        idle();

        assertEquals("Fall: Help\nGPS: 48.5, 17.25",
                shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        // logIdAt(0, ...) picks the patient's first log. Its latitude is stored as the string
        // "48.5".
        Map log = dao.getLog((int) dao.logIdAt(0, patientId), patientId);
        assertEquals("48.5", log.get("latitude"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alarmWithGpsButNoProviderGoesOutWithoutLocation() {
        storeAlarm(true);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the alarm goes out after the countdown alone, with no GPS line
        // and a null latitude.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        openHub(patientId, R.id.alarm_btn);
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals("Fall: Help", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals(null, dao.getLog((int) dao.logIdAt(0, patientId), patientId).get("latitude"));
    }

    @Test
    public void returningWhileWaitingForTheFixSendsTheAlarmOnce() {
        storeAlarm(true);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // buildHub is used so the test holds the controller and can drive pause and resume itself.
        ActivityController<MyDataActivity> hub = Fixtures.buildHub(patientId).setup();
        hub.get().findViewById(R.id.alarm_btn).performClick();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        // Pausing and resuming while waiting for the fix must not lead to a second send. One fix
        // afterwards must yield exactly one log.
        hub.pause().resume();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        // A fix with no coordinates set is enough to end the wait.
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        assertEquals(1, dao.countLogs(patientId));
    }

    /** Without GPS the network is asked; if it gives no fix, the alarm goes out without one. */
    @Test
    public void alarmWhoseNetworkFixNeverComesGoesOutWithoutLocation() throws Exception {
        storeAlarm(true);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        openHub(patientId, R.id.alarm_btn);
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        // Polls up to 200 times with 100 ms sleeps, about 20 seconds, idling the main looper each
        // round, and stops early once a log exists. Real time must pass here, not just looper
        // time.
        for (int i = 0; i < 200 && dao.countLogs(patientId) == 0; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(1, dao.countLogs(patientId));
    }

    @Test
    public void alarmLogsAreListedAndDeletedFromSettings() {
        // One log is inserted directly. Its send-to text is what the row must show in sendto_tv.
        addLog(dao, patientId, "Fall", "SMS: +420111", "Help", "2024-05-06 07:08");
        MyDataActivity activity = openHub(patientId, R.id.settings_btn, R.id.logs_btn);
        Fragment list = content(activity);
        ListView listView = (ListView) list.getView().findViewById(R.id.list_lv);
        assertEquals(1, listView.getAdapter().getCount());
        // The row is built straight from the adapter with getView rather than read from the
        // ListView's children.
        TextView to = (TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.sendto_tv);
        assertEquals("SMS: +420111", to.getText().toString());

        // Deleting through the context menu must remove the log from both the DAO and the list.
        list.onContextItemSelected(contextItem(R.id.item_delete, 0));
        assertEquals(0, dao.countLogs(patientId));
        assertEquals(0, listView.getAdapter().getCount());
    }
}
