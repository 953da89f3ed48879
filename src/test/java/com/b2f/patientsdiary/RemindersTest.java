/*
 * Robolectric tests follow a reminder from its dialog through the alarm and notification path.
 * Saving queues starts of ReminderNotifyService; the test runs those starts by hand and checks the
 * AlarmManager schedule. It then fires the alarm's saved intent into a new service instance and
 * reads the posted notifications. AsyncTasks run inline before each test so saves land in the
 * database before assertions. Besides the dialog flows, rows inserted straight through DiaryDao
 * feed the service to check how successive reminders are rescheduled.
 */
package com.b2f.patientsdiary;

import static com.b2f.patientsdiary.Fixtures.click;
import static com.b2f.patientsdiary.Fixtures.contextPick;
import static com.b2f.patientsdiary.Fixtures.dialogView;
import static com.b2f.patientsdiary.Fixtures.idle;
import static com.b2f.patientsdiary.Fixtures.menu;
import static com.b2f.patientsdiary.Fixtures.shown;
import static com.b2f.patientsdiary.Fixtures.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.b2f.patientsdiary.Utils.DateTimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest extends MyDrugsFixture {
    /**
     * The application context, used only to reach the alarm and notification system services.
     */
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void saveTasksInline() {
        // Runs each AsyncTask's work on the calling thread, so a saved reminder is in the database
        // before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Runs every start of ReminderNotifyService the app has asked for, in order; returns their actions. */
    String runStartedServices() {
        String actions = "";
        Intent intent;
        // Each call pops one queued service start; the loop drains them all in the order the app
        // issued them.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // A fresh service instance per intent, created and then started with start id 1.
            Robolectric.buildService(ReminderNotifyService.class, intent).create().startCommand(0, 1);
            actions += intent.getAction() + " ";
        }
        return actions.trim();
    }

    /** Fires the next scheduled alarm as AlarmManager would: the service gets the alarm's intent. */
    void fireAlarm() {
        // getNextScheduledAlarm also removes the alarm from the shadow's list, so a later call
        // sees only alarms set afterwards.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        // The PendingIntent's saved intent is what AlarmManager would deliver to the service.
        Robolectric.buildService(ReminderNotifyService.class, shadowOf(alarm.operation).getSavedIntent()).create().startCommand(0, 2);
    }

    /** Job 6: set a reminder due soon under My Drugs, get notified when its alarm fires; edit it, delete it. */
    @Test
    public void setReminderGetNotifiedEditDelete() {
        openMyDrugs(R.id.reminders_btn);
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddReminderDialogFragment");
        // Rounded down to a whole minute and then moved five minutes on: 10:03:40 gives 10:08:00.
        // The typed date and time therefore describe due exactly, and the alarm time can be
        // compared by equality.
        Date due = new Date((System.currentTimeMillis() / 60000 + 5) * 60000);
        type(d, R.id.reminder_name_et, "Take Ibalgin");
        for (int id : new int[]{R.id.start_et, R.id.end_et}) type(d, id, DateTimeUtils.formatDate(due));
        for (int id : new int[]{R.id.start_time_et, R.id.end_time_et}) type(d, id, DateTimeUtils.formatTime(due));
        click(d, R.id.done_btn);

        ListView lv = list();
        assertEquals(1, lv.getCount());
        assertEquals("Take Ibalgin", shown(lv.getChildAt(0), R.id.reminder_name_tv));
        // Saving starts the service twice, first to cancel existing alarms and then to schedule
        // afresh.
        assertEquals("CANCEL_AM REFRESH_REMINDERS", runStartedServices());
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(due.getTime(), scheduled.get(0).triggerAtTime);
        fireAlarm();
        assertEquals(1, notifications().size());
        assertEquals("Take Ibalgin", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(DateTimeUtils.formatDateTime(due), notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        tapRow(0);
        d = dialogView(activity, "AddReminderDialogFragment");
        assertEquals("Take Ibalgin", shown(d, R.id.reminder_name_et));
        type(d, R.id.reminder_name_et, "Take Ibalgin 400");
        click(d, R.id.done_btn);
        // Position 0 of the patient's reminders is the only reminder, so its id names the edited
        // one.
        int reminderId = (int) dao.findReminderIdBefore(0, patientId, "");
        assertEquals("Take Ibalgin 400", dao.getReminder(reminderId, patientId).get("name"));

        contextPick(activity, R.id.item_delete, 0);
        assertEquals(0, list().getCount());
        assertTrue(dao.getReminder(reminderId, patientId).isEmpty());
        // -1 from findNextReminderTaskId means no task is left pending once the reminder is
        // deleted.
        assertEquals(-1, dao.findNextReminderTaskId());
    }

    /** Job 6, My Measure entry: its Reminders list adds a reminder through the same dialog. */
    @Test
    public void myMeasureRemindersList() {
        // My Measure is reached through the drugs list, and its own Reminders button then opens
        // the reminder list.
        openMyDrugs(R.id.drugs_btn);
        activity.findViewById(R.id.my_measure_btn).performClick();
        idle();
        activity.findViewById(R.id.reminders_btn).performClick();
        idle();
        menu(activity, R.id.action_add_drugs);
        View d = dialogView(activity, "AddReminderDialogFragment");
        type(d, R.id.reminder_name_et, "Measure pressure");
        click(d, R.id.done_btn);
        assertEquals(1, list().getCount());
        assertEquals("Measure pressure", shown(list().getChildAt(0), R.id.reminder_name_tv));
        contextPick(activity, R.id.item_delete, 0);
        assertEquals(0, list().getCount());
    }

    /** Job 5, reminder branch: Yes, Grass, Immunotherapy, Injections ends in a yearly reminder; My Drugs moves to Reminders. */
    @Test
    public void allergyBuilderEndsInPrefilledReminder() {
        openMyDrugs(R.id.allergy_btn);
        activity.findViewById(R.id.title_heading_centered_tv).performClick();
        builderPick(1, 0);   // Yes
        builderPick(2, 0);   // Grass
        builderPick(4, 0);   // Immunotherapy (row 3 is the Therapy label)
        builderPick(5, 0);   // Injections
        tapRow(6);           // Add reminder
        View d = dialogView(activity, "AddReminderDialogFragment");
        assertEquals(activity.getString(R.string.allergy_builder_injections), shown(d, R.id.reminder_name_et));
        click(d, R.id.done_btn);

        // After saving, the activity title changes to Reminders, the list it moved to.
        assertEquals(activity.getString(R.string.reminders), ((TextView) activity.findViewById(R.id.title_heading_tv)).getText().toString());
        assertEquals(1, list().getCount());
        Map reminder = dao.getReminder((int) dao.findReminderIdBefore(0, patientId, ""), patientId);
        assertEquals(activity.getString(R.string.allergy_builder_injections), reminder.get("name"));
        assertEquals("4", reminder.get("repeating"));
        Button remindersButton = (Button) activity.findViewById(R.id.reminders_btn);
        // The reminders button's top compound drawable is identified by the resource it was
        // created from.
        assertEquals(R.drawable.icon_reminder, shadowOf(remindersButton.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    /**
     * Builds a reminder row as DiaryDao expects, beginning and ending at the same minute. With
     * successive null, the three successive columns are left out, the way a vaccination reminder
     * is stored.
     */
    Map reminder(String name, long startMillis, String successive) {
        Map r = new HashMap();
        String start = DateTimeUtils.formatDateMinute(new Date(startMillis));
        r.put("name", name);
        r.put("type", "2");
        r.put("other", name);
        r.put("repeating", "0");
        r.put("active", "true");
        r.put("dateBegin", start);
        r.put("dateEnd", start);
        r.put("note", "");
        if (successive != null) {
            r.put("successive_reminders", successive);
            // The minutes between a fired reminder and the next; the test below expects due + 5 *
            // 60000.
            r.put("successive_delay", "5");
            r.put("special", "0");
        }
        return r;
    }

    /** The service: a vaccination reminder (stored without successive values) fires once; one with a successive reminder left comes again after its delay. */
    @Test
    public void firedReminderMovesOnBySuccessiveDelay() {
        // Ten minutes ahead at a whole minute, for exact comparison with the alarm trigger.
        long due = (System.currentTimeMillis() / 60000 + 10) * 60000;
        long vaccination = dao.insertReminder(reminder("Tetanus", due, null), patientId);
        // Runs whatever service starts are queued, so an alarm exists for fireAlarm.
        runStartedServices();
        fireAlarm();
        assertEquals("Tetanus", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // fireAlarm removed the fired alarm, so this one was set again by the service; without
        // successive values it stays at due.
        assertEquals(due, alarms().getNextScheduledAlarm().triggerAtTime);

        dao.deleteReminder((int) vaccination);
        dao.insertReminder(reminder("Drops", due, "1"), patientId);
        runStartedServices();
        fireAlarm();
        // Index 1, because the first notification is still posted.
        assertEquals("Drops", notifications().get(1).extras.getString(Notification.EXTRA_TITLE));
        // With one successive reminder left and a 5-minute delay, the alarm moves to due + 300000
        // ms.
        assertEquals(due + 5 * 60000, alarms().getNextScheduledAlarm().triggerAtTime);
        Map task = dao.getReminderTask(dao.findNextReminderTaskId());
        assertEquals(DateTimeUtils.formatDateMinute(new Date(due + 5 * 60000)), task.get("startDate"));
        // The task's successive count drops from 1 to 0, so no successive reminder remains.
        assertEquals("0", task.get("successive_reminders"));
    }
}
