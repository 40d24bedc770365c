// Stand-in for the Maps SDK's SupportMapFragment: an androidx Fragment with an empty view, handing
// its GoogleMap to getMapAsync callers on the main thread once attached.
package com.google.android.gms.maps;

public class SupportMapFragment extends ReadyFragment {

    private final GoogleMap map = new GoogleMap();

    /**
     * Ignores the options; the SDK applies them.
     */
    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        return new SupportMapFragment();
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        whenAttached(() -> callback.onMapReady(map));
    }
}
