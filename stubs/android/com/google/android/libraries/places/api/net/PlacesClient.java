// Stand-in for Google Places' PlacesClient.
package com.google.android.libraries.places.api.net;

public interface PlacesClient {
    /**
     * Returns nothing here; the SDK returns a Task.
     */
    void findAutocompletePredictions(FindAutocompletePredictionsRequest request);
}
