// Stand-in for the Maps SDK's Marker: keeps what it was added with; showInfoWindow has its map
// show the window.
package com.google.android.gms.maps.model;

import java.util.function.Consumer;

public class Marker {

    private final LatLng position;
    private final String snippet;
    private final BitmapDescriptor icon;
    private final Consumer<Marker> infoWindowShower;

    /** Made by GoogleMap.addMarker, which passes how its map shows a marker's info window. */
    public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
        this.position = options.position;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.infoWindowShower = infoWindowShower;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Not in the SDK's Marker, which has setIcon only.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
