/*
 * Exercises the accredited-network map screen end to end. The device location is supplied through
 * LocationActivity, the map centres on it and marks the establishments in range, and a marker
 * click opens a details panel whose phone button places a call. The screen then re-centres twice:
 * once from a place-search result and once from a pick returned by EstablishmentsListActivity.
 * openAtDeviceLocation and marker are package-level helpers that StreetViewPanoramaActivityTest
 * also uses, so the location, the camera offset and the snippet convention must stay consistent
 * for both.
 */
package br.com.quaterix.frota.accredited_network;

import static android.Manifest.permission.CALL_PHONE;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.util.LocationActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewAccreditedNetworkActivityTest extends BackendTest {

    @Test
    public void deviceLocationCentresMapLoadsMarkersAndPlaceSearchOrListPickMovesIt() {
        NewAccreditedNetworkActivity activity = Robolectric.buildActivity(NewAccreditedNetworkActivity.class).setup().get();
        // A one-element array lets the lambdas passed to await read the map, since a local they
        // capture must be effectively final.
        GoogleMap[] map = {openAtDeviceLocation(activity)};
        // Zoom 13 is used when centring on a location; a pick from the list uses 18.
        assertCamera(map[0], -23.565, -46.652, 13f);
        // The user's marker and the 5 establishments within reach (Campinas is too far).
        assertEquals(6, map[0].getMarkers().size());
        // The user's marker is added first, so index 0 holds it.
        assertEquals(R.drawable.ic_map_marker_user, map[0].getMarkers().get(0).getIcon().getResourceId());

        // Establishment markers carry their index as snippet, so "0" selects the first
        // establishment.
        activity.onMarkerClick(marker(map[0], "0"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_accredited_network_details_layout).getVisibility());
        assertEquals("Posto Paulista", text(activity, R.id.new_accredited_network_details_estab_name));
        assertEquals("São Paulo - SP", text(activity, R.id.new_accredited_network_details_estab_city));
        assertEquals("1132851000", text(activity, R.id.new_accredited_network_details_estab_phone));
        activity.findViewById(R.id.new_accredited_network_details_phone_button).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        // This button uses ACTION_CALL, unlike the list screen's ACTION_DIAL, which is why
        // openAtDeviceLocation grants CALL_PHONE.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1132851000", call.getDataString());

        // A place search re-centres and reloads around the place.
        activity.findViewById(R.id.new_accredited_network_places_layout).performClick();
        // The places field starts an activity for result; its intent is captured so the result can
        // be delivered back to it.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        Place place = Place.builder().setName("Anhanguera").setLatLng(new LatLng(-23.448, -46.78)).build();
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        assertEquals("Anhanguera", text(activity, R.id.generic_autocomplete_text));
        assertCamera(map[0], -23.448, -46.78, 13f);
        // The reload runs asynchronously, so the test waits until the marker with snippet "0" sits
        // at the searched latitude.
        await(() -> marker(map[0], "0").getPosition().latitude == -23.448);

        // The list opens with the loaded establishments; its pick is centred and detailed.
        activity.findViewById(R.id.gas_network_map_filter_layout).performClick();
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EstablishmentsListActivity.class.getName(), list.getComponent().getClassName());
        // The establishments extra carries the loaded list as JSON with latitude and longitude per
        // entry, which lets the test derive the camera expected for index 1.
        JsonArray listed = JsonParser.parseString(list.getStringExtra("establishments")).getAsJsonArray();
        shadowOf(activity).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("indexToCenter", 1));
        // A pick from the list zooms to 18, closer than the 13 used for a location.
        assertCamera(map[0], listed.get(1).getAsJsonObject().get("latitude").getAsDouble(),
                listed.get(1).getAsJsonObject().get("longitude").getAsDouble(), 18f);
        assertEquals(listed.get(1).getAsJsonObject().get("nome").getAsString(),
                text(activity, R.id.new_accredited_network_details_estab_name));
    }

    /**
     * Hands the screen the device's location (-23.565, -46.652) through LocationActivity, as the
     * screen asks, and returns its map once the establishments near it are marked.
     */
    static GoogleMap openAtDeviceLocation(NewAccreditedNetworkActivity activity) {
        // gpsOn returns the LocationManager that the fix is fed through below.
        LocationManager manager = gpsOn();
        // Granted here so that the call button tested later can start ACTION_CALL.
        shadowOf(activity.getApplication()).grantPermissions(CALL_PHONE);

        // The screen asks LocationActivity for the device's location.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The real LocationActivity runs on the captured intent, and its result is handed back by
        // hand because Robolectric does not route results between activities.
        LocationActivity locating = Robolectric.buildActivity(LocationActivity.class, ask).setup().get();
        gpsFix(manager, -23.565, -46.652);
        await(locating::isFinishing);
        shadowOf(activity).receiveResult(ask, shadowOf(locating).getResultCode(), shadowOf(locating).getResultIntent());

        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.new_accredited_network_map)).getMapAsync(m -> map[0] = m);
        // More than one marker means at least one establishment marker has arrived besides the
        // user's.
        await(() -> map[0] != null && map[0].getMarkers().size() > 1);
        return map[0];
    }

    /**
     * The target is expected 0.0005° south of the point; for example, a centre at -23.565 gives a
     * target latitude of -23.5655. Coordinates allow 1e-9 for floating-point error from that
     * subtraction, while the zoom must match exactly.
     */
    private static void assertCamera(GoogleMap map, double latitude, double longitude, float zoom) {
        CameraPosition camera = map.getCameraPosition();
        // The target sits 0.0005° south so the point shows slightly above centre.
        assertEquals(latitude - 0.0005, camera.target.latitude, 1e-9);
        assertEquals(longitude, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0);
    }

    /**
     * Finds a marker by its snippet, which holds the establishment index. If no marker has that
     * snippet, the test fails with the snippet named in the message.
     */
    static Marker marker(GoogleMap map, String snippet) {
        for (Marker marker : map.getMarkers()) {
            if (snippet.equals(marker.getSnippet())) return marker;
        }
        throw new AssertionError("no marker " + snippet);
    }
}
