package com.b2f.patientsdiary.menu;

import android.location.LocationManager;

class AlarmUpdateRunnable implements Runnable {
    final AlarmCheckTask task;

    AlarmUpdateRunnable(AlarmCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Runs on the UI thread: re-requests location updates, then refreshes the network provider
        // status.
        task.alarmFragment.requestLocationUpdates(task.alarmFragment.locationManager);
        task.alarmFragment.updateProviderStatus(LocationManager.NETWORK_PROVIDER);
    }
}
