/*
 * Adapts LocationListener for the alarm screen. Every location callback is passed straight to
 * AlarmFragment.finishWithLocation. The status, enable and disable callbacks do nothing.
 */
package com.b2f.patientsdiary.menu;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Receives the single location update requested by AlarmFragment and finishes the alarm with it.
 */
class AlarmLocationListener implements LocationListener {

    final AlarmFragment fragment;

    AlarmLocationListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLocationChanged(Location location) {
        fragment.finishWithLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    /**
     * Nothing here reacts to a provider going away; only a delivered location reaches the
     * fragment.
     */
    @Override
    public void onProviderDisabled(String provider) {
    }
}
