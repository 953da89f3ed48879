package com.b2f.patientsdiary.menu;

import android.location.LocationManager;

class AlarmUpdateRunnable implements Runnable {
    final AlarmCheckTask task;

    AlarmUpdateRunnable(AlarmCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread: stops the location updates, then after the GPS timeout requests a
        // location from the network provider, after the network's the alarm goes out without one.
        task.alarmFragment.stopLocationUpdates(task.alarmFragment.locationManager);
        task.alarmFragment.requestLocation(task == task.alarmFragment.gpsTimeoutTask ? LocationManager.NETWORK_PROVIDER : null);
    }
}
