// Stand-in for the Maps SDK's SupportStreetViewPanoramaFragment: an androidx Fragment with an
// empty view, handing its StreetViewPanorama to callers on the main thread once attached.
package com.google.android.gms.maps;

public class SupportStreetViewPanoramaFragment extends ReadyFragment {

    private final StreetViewPanorama panorama = new StreetViewPanorama();

    public void getStreetViewPanoramaAsync(final OnStreetViewPanoramaReadyCallback callback) {
        whenAttached(() -> callback.onStreetViewPanoramaReady(panorama));
    }
}
