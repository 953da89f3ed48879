/*
 * Timer task that hands AlarmUpdateRunnable to the UI thread if AlarmFragment still has no
 * location when the task fires.
 */
package com.b2f.patientsdiary.menu;

import java.util.TimerTask;

class AlarmCheckTask extends TimerTask {
    final AlarmFragment alarmFragment;

    AlarmCheckTask(AlarmFragment alarmFragment) {
        this.alarmFragment = alarmFragment;
    }

    @Override
    public void run() {
        if (!alarmFragment.locationReceived) {
            // A TimerTask runs on the Timer's own thread, so the work is posted to the UI thread.
            alarmFragment.getActivity().runOnUiThread(new AlarmUpdateRunnable(this));
        }
    }
}
