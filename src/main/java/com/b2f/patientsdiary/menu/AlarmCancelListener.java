/*
 * Cancel-button handler for AlarmFragment's pending alarm: it stops the countdown, shows the
 * canceled text and hides the cancel text.
 */
package com.b2f.patientsdiary.menu;

import android.view.View;

import com.b2f.patientsdiary.R;

class AlarmCancelListener implements View.OnClickListener {
    final AlarmFragment alarmFragment;

    AlarmCancelListener(AlarmFragment alarmFragment) {
        this.alarmFragment = alarmFragment;
    }

    @Override
    public void onClick(View v) {
        // Acts only while the countdown runs; once it has finished or been canceled, a tap does
        // nothing.
        if (alarmFragment.timerRunning) {
            alarmFragment.countDownTimer.cancel();
            alarmFragment.timerRunning = false;
            alarmFragment.countdownText.setText(R.string.alarm_canceled);
            alarmFragment.cancelText.setVisibility(View.INVISIBLE);
        }
    }
}
