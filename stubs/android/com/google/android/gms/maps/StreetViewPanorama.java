// Stand-in for the Maps SDK's StreetViewPanorama: draws nothing, keeps the position it is set to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanorama {

    private LatLng position;

    StreetViewPanorama() {
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * Not in the SDK, which reports getLocation instead.
     */
    public LatLng getPosition() {
        return position;
    }
}
