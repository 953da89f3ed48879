/*
 * Countdown that runs before an alarm goes out: each tick writes the seconds left into
 * AlarmFragment's countdown text, and at the end it shows the running-alarm text, calls
 * notifyContacts and clears timerRunning.
 */
package com.b2f.patientsdiary.menu;

import android.os.CountDownTimer;

import com.b2f.patientsdiary.R;

class AlarmCountdownTimer extends CountDownTimer {
    final AlarmFragment alarmFragment;

    AlarmCountdownTimer(AlarmFragment alarmFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.alarmFragment = alarmFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String startingText = alarmFragment.getResources().getString(R.string.alarm_starting_in);
        String seconds = alarmFragment.getResources().getString(R.string.seconds);
        // Integer division truncates, so 4999 ms left shows as 4 seconds.
        alarmFragment.countdownText.setText(startingText + " " +
                (millisUntilFinished / 1000) + " " + seconds);
    }

    @Override
    public void onFinish() {
        alarmFragment.countdownText.setText(alarmFragment.getResources().getString(R.string.running_alarm));
        alarmFragment.notifyContacts();
        // With the flag cleared, AlarmCancelListener no longer acts.
        alarmFragment.timerRunning = false;
    }
}
