// Stand-in for Google Play services' FusedLocationProviderApi: hands on to Android's
// LocationManager, using every enabled provider.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("MissingPermission")
public class FusedLocationProviderApi {

    /** The LocationManager listener that relays to each registered listener. */
    private final Map<LocationListener, android.location.LocationListener> relays = new HashMap<>();

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the enabled providers, or null when none has one. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = manager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest;
    }

    /**
     * Delivers the enabled providers' next fixes to the listener on the main thread, until the
     * request's number of updates is reached or the listener is removed. Registering a listener
     * again replaces its earlier request.
     */
    public void requestLocationUpdates(final GoogleApiClient client, final LocationRequest request,
                                       final LocationListener listener) {
        removeLocationUpdates(client, listener);
        android.location.LocationListener relay = new android.location.LocationListener() {
            private int delivered;

            @Override
            public void onLocationChanged(Location location) {
                // A fix already queued when the listener was removed is dropped.
                if (relays.get(listener) != this) return;
                if (++delivered >= request.numUpdates) {
                    removeLocationUpdates(client, listener);
                }
                listener.onLocationChanged(location);
            }
        };
        relays.put(listener, relay);
        LocationManager manager = manager(client);
        for (String provider : manager.getProviders(true)) {
            // Interval and priority are ignored (0 ms, 0 m) and fixes go to the main looper,
            // unlike the library, which paces fixes by the request and calls back on the calling
            // thread's looper.
            manager.requestLocationUpdates(provider, 0, 0, relay, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener relay = relays.remove(listener);
        if (relay != null) {
            manager(client).removeUpdates(relay);
        }
    }
}
