package com.b2f.patientsdiary.menu;

import android.location.LocationManager;

class AlarmUpdateRunnable implements Runnable {
    final AlarmCheckTask task;

    AlarmUpdateRunnable(AlarmCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread: stops the GPS location updates, then requests a location from the
        // network provider.
        task.alarmFragment.stopLocationUpdates(task.alarmFragment.locationManager);
        task.alarmFragment.requestLocation(LocationManager.NETWORK_PROVIDER);
    }
}
