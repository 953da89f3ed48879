/*
 * Runs as a short-lived started service: each start either clears the pending reminder alarm, or
 * it first posts the notification for the task that fired and then looks up the next due task and
 * sets a wake-up alarm at its start time. Every alarm uses the same PendingIntent aimed back at
 * this service with the notify action. Setting a new alarm therefore replaces the old one, and the
 * cancel action clears whichever is pending. Task data and start times, as yyyy-MM-dd HH:mm text,
 * come from DiaryDao.
 */
package com.b2f.patientsdiary;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.b2f.patientsdiary.Utils.DateTimeUtils;
import com.b2f.patientsdiary.database.DatabaseHelper;
import com.b2f.patientsdiary.database.DiaryDao;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one AlarmManager alarm set for the next due reminder task and posts its notification when
 * it fires. DiaryDao starts it with CANCEL_AM and REFRESH_REMINDERS whenever reminders change.
 */
public class ReminderNotifyService extends Service {
    static final String ACTION_NOTIFY = "NOTIFY_REMINDER";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new DAO and helper are built on every start, so nothing is kept between starts.
        DiaryDao repository = new DiaryDao(this, new DatabaseHelper(this));
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        String action = intent.getAction();
        if ("CANCEL_AM".equals(action)) {
            // Extras play no part in PendingIntent matching, so the -1 here still matches an alarm
            // set below for any task id.
            alarmManager.cancel(alarmIntent(-1));
        } else {
            if (ACTION_NOTIFY.equals(action)) {
                // This runs before the lookup below, so a task that notifyTask moved on is already
                // stored with its new start time when the next alarm is chosen.
                notifyTask(repository, intent.getIntExtra("task_id", -1));
            }
            // -1 means no reminder task was found, and then no alarm is set.
            int taskId = repository.findNextReminderTaskId();
            if (taskId != -1) {
                String startDate = (String) repository.getReminderTask(taskId).get("startDate");
                // Setting an alarm with the same PendingIntent replaces any alarm already set with
                // it, so at most one stays pending.
                alarmManager.set(AlarmManager.RTC_WAKEUP, DateTimeUtils.parseDateMinute(startDate).getTime(), alarmIntent(taskId));
            }
        }
        // stopSelf(startId) stops only if no later start has arrived. START_NOT_STICKY keeps the
        // system from restarting the service without an intent after it is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private PendingIntent alarmIntent(int taskId) {
        Intent intent = new Intent(this, ReminderNotifyService.class).setAction(ACTION_NOTIFY).putExtra("task_id", taskId);
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call and
        // replaces its task_id extra with the new one.
        return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Posts the task's notification; a task with successive reminders left is moved on by its
     * delay in minutes, so that it fires again.
     */
    private void notifyTask(DiaryDao repository, int taskId) {
        Map task = repository.getReminderTask(taskId);
        if (task.get("reminderId") == null) {
            return;
        }
        // reminderId may come back as any object, so it is read through its text.
        String name = repository.getReminderName(Integer.parseInt(task.get("reminderId").toString()));
        // Tapping the notification opens MainActivity, and setAutoCancel then removes it. The
        // notification id is the task id, so a later one for the same task replaces it.
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0);
        Notification notification = new Notification.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(name).setContentText(DateTimeUtils.formatDateTime(DateTimeUtils.parseDateMinute((String) task.get("startDate"))))
                .setContentIntent(open).setAutoCancel(true).build();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(taskId, notification);
        // Vaccination reminders store no successive values (NULL columns): they fire once.
        Object successiveValue = task.get("successive_reminders");
        int successive = successiveValue == null ? 0 : Integer.parseInt(successiveValue.toString());
        if (successive > 0) {
            int delay = Integer.parseInt(String.valueOf(task.get("successive_delay")));
            // Example: a start of 08:00 with delay 30 and 2 reminders left is stored as 08:30 with
            // 1 left. Once the count reaches 0, the task is no longer changed.
            long next = DateTimeUtils.parseDateMinute((String) task.get("startDate")).getTime() + delay * 60000L;
            Map values = new HashMap();
            values.put("startDate", DateTimeUtils.formatDateMinute(new Date(next)));
            values.put("successive_reminders", String.valueOf(successive - 1));
            repository.updateReminderTask(values, taskId);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
