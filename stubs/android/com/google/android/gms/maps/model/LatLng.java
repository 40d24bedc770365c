// Stand-in for the Maps SDK's LatLng: a point in degrees (also what android-maps-utils' PolyUtil
// builds and reads).
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    /**
     * Unlike the SDK, no clamping or wrapping.
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
