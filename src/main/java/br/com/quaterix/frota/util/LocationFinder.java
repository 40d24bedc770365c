/*
 * Gets one device location by listening to the GPS and network providers at once, falling back
 * after 20 seconds to the newest last-known fix. start registers a listener on each enabled
 * provider and schedules LastKnownLocationTask on a Timer. Whichever comes first, a listener's fix
 * or the task, cancels the timer, unregisters both listeners and passes its result to the
 * callback. The callback, manager, timer and enabled flags are shared by start, both listeners and
 * the task.
 */
package br.com.quaterix.frota.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class LocationFinder {

    /**
     * Receives the found fix, or null when the timeout finds no cached location.
     */
    interface LocationCallback {
        void onLocationFound(Location location);
    }

    private Timer timeoutTimer;
    private LocationCallback callback;

    private LocationManager locationManager;
    /**
     * Set by start and read again by LastKnownLocationTask, so only providers enabled at start are
     * asked for a cached fix.
     */
    private boolean gpsEnabled = false;
    private boolean networkEnabled = false;

    private LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(Location loc) {
            timeoutTimer.cancel();
            callback.onLocationFound(loc);
            // Both listeners are removed, not only this one, so the other provider stops reporting
            // after the first fix.
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
        }

        public void onProviderDisabled(String arg0) {

        }

        public void onProviderEnabled(String arg0) {
        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
        }

    };

    private LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location loc) {
            timeoutTimer.cancel();
            callback.onLocationFound(loc);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
        }

        public void onProviderDisabled(String arg0) {

        }

        public void onProviderEnabled(String arg0) {
        }

        public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

        }
    };

    @SuppressLint("MissingPermission")
    public boolean start(Context context, LocationCallback callback) {
        this.callback = callback;

        if (this.locationManager == null) {
            this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }

        try {
            this.gpsEnabled = this.locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            this.networkEnabled = this.locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            Log.i("Location", "Erro: " + ex.getMessage());
        }

        if (!this.gpsEnabled && !this.networkEnabled) {
            return false;
        } else {

            if (this.gpsEnabled) {
                this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
            }

            if (this.networkEnabled) {
                this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);
            }

            this.timeoutTimer = new Timer();
            // The providers get 20000 ms to report before the cached fixes are used.
            this.timeoutTimer.schedule(new LastKnownLocationTask(), 20000);

            return true;
        }
    }


    // Falls back to the most recent last known location when no update arrives in time
    class LastKnownLocationTask extends TimerTask {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {

            // Ends the timer's thread, which has nothing more to run.
            timeoutTimer.cancel();
            // Live updates are stopped first; from here the result comes only from cached fixes.
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);

            Location lastKnownLocationGPS = null;
            if (gpsEnabled) {
                lastKnownLocationGPS = LocationFinder.this.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            Location lastKnownLocationNetwork = null;
            if (networkEnabled) {
                lastKnownLocationNetwork = LocationFinder.this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            Location positionToReturn = null;

            // With both cached fixes the newer by getTime() wins, and a tie goes to GPS: network
            // 5000 against GPS 5000 gives GPS, while network 6000 gives network. With only one
            // fix, that one is used; with none, the callback gets null.
            if (lastKnownLocationNetwork != null && lastKnownLocationGPS != null) {
                if (lastKnownLocationNetwork.getTime() <= lastKnownLocationGPS.getTime()) {
                    positionToReturn = lastKnownLocationGPS;
                } else {
                    positionToReturn = lastKnownLocationNetwork;
                }
            } else {
                if (lastKnownLocationNetwork == null) {
                    if (lastKnownLocationGPS == null) {
                        positionToReturn = null;
                    } else {
                        positionToReturn = lastKnownLocationGPS;
                    }
                } else {
                    positionToReturn = lastKnownLocationNetwork;
                }
            }

            LocationFinder.this.callback.onLocationFound(positionToReturn);
        }
    }
}
