/*
 * Tests the route map screen. Given the route answer and both ends as extras, the map shows
 * origin, destination and establishment markers plus the route polyline. The shared info window
 * shows an establishment's details, dials its phone on click, and hides the distance row when none
 * is given; the list menu hands the establishments to EstablishmentsListActivity. A second test
 * checks that the map fragment is added once a Play services connection failure is resolved. Both
 * tests start with a GPS fix and the extras built by intent().
 */
package br.com.quaterix.frota.accredited_network.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.accredited_network.EstablishmentsListActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RouteMapActivityTest extends BackendTest {

    /** The route answer RouteFilterActivity sends; its second establishment has no distance. */
    private static final String ROUTE = "{\"overviewPolyline\":{\"points\":\"~pxnCniv{GfjDnn@fO~M\"},\"estabelecimentoLocalizacao\":"
            + "[{\"id\":2,\"nome\":\"Auto Posto Ibirapuera\",\"telefone\":\"(11) 5084-1200\",\"latitude\":-23.5874,"
            + "\"longitude\":-46.6576,\"produto\":\"Gasolina comum\",\"valor\":5.99,\"dataAtualizacao\":1735812000000,"
            + "\"distancia\":3.2},{\"id\":9,\"nome\":\"Posto Vila Mariana\",\"telefone\":\"1155550000\","
            + "\"latitude\":-23.58,\"longitude\":-46.64,\"produto\":\"Gasolina comum\",\"valor\":5.89,\"dataAtualizacao\":1735812000000}]}";

    @Test
    public void showsEndsEstablishmentAndRouteWhoseInfoWindowDialsAndListOpens() {
        // A GPS fix is provided before the screen starts.
        gpsFix(gpsOn(), -23.5, -46.6);

        RouteMapActivity activity = Robolectric.buildActivity(RouteMapActivity.class, intent()).setup().get();
        // The map fragment is added after setup, so the test waits for it before requesting its
        // map.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .getMapAsync(m -> map[0] = m);
        // Four markers are expected: origin, destination and the two establishments. The polyline
        // is added separately, so it is awaited as well.
        await(() -> map[0] != null && map[0].getMarkers().size() == 4 && !map[0].getPolylines().isEmpty());

        List<Marker> markers = map[0].getMarkers();
        // Origin and destination are told apart by their snippets, Origem and Destino, and by
        // their icons.
        assertMarker(markers.get(0), "Origem", -23.56, R.drawable.ic_map_marker_user);
        assertMarker(markers.get(1), "Destino", -23.59, R.drawable.ic_map_marker_finish);
        assertEquals(R.drawable.ic_map_marker_establishment, markers.get(2).getIcon().getResourceId());
        List<LatLng> line = map[0].getPolylines().get(0).getPoints();
        // The line has three points: the middle one matches the first establishment's latitude and
        // the last one the destination's longitude, to within 1e-5.
        assertEquals(3, line.size());
        assertEquals(-23.5874, line.get(1).latitude, 1e-5);
        assertEquals(-46.66, line.get(2).longitude, 1e-5);

        markers.get(2).showInfoWindow();
        View window = map[0].getInfoWindow();
        assertEquals("Auto Posto Ibirapuera", ((TextView) window.findViewById(R.id.info_name)).getText().toString());
        String price = ((TextView) window.findViewById(R.id.info_address_line1)).getText().toString();
        assertTrue(price, price.startsWith("Gasolina comum - R$") && price.endsWith("5,99"));
        // Clicking the window dials the establishment, turning "(11) 5084-1200" into
        // tel:1150841200.
        window.performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1150841200", dial.getDataString());
        // A distancia of 3.2 is shown with two decimal places and a km suffix.
        assertEquals("3.20 km", ((TextView) window.findViewById(R.id.establishment_distance)).getText().toString());
        // The window is shared: one without a distance hides the row.
        markers.get(3).showInfoWindow();
        // The second establishment has no distancia, so the same window view hides the row instead
        // of keeping 3.20 km.
        assertEquals(View.GONE, map[0].getInfoWindow().findViewById(R.id.establishment_distance).getVisibility());

        // action_list opens the list for result, so a pick can be returned to this screen.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.action_list));
        Intent list = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(EstablishmentsListActivity.class.getName(), list.getComponent().getClassName());
        assertTrue(list.getStringExtra("establishments").contains("Auto Posto Ibirapuera"));
    }

    @Test
    public void mapLoadsOnceAConnectionErrorIsResolved() {
        gpsFix(gpsOn(), -23.5, -46.6);
        // Only create runs at first, so the failure is reported before start and resume.
        ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class, intent()).create();
        RouteMapActivity activity = controller.get();
        // Play services report a failure that their resolution screen fixes; it opens over the map.
        PendingIntent resolution = PendingIntent.getActivity(app, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        activity.onConnectionFailed(new ConnectionResult(4, resolution));
        controller.start().resume();
        await(() -> true);
        // While the resolution is pending, the map fragment stays absent.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // Returning RESULT_OK to the request code of the started resolution tells the screen the
        // error is fixed, after which the fragment is added.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, null);
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
    }

    /** The extras RouteFilterActivity sends: the route answer and both ends. */
    private Intent intent() {
        // Origin -23.56, -46.65 and destination -23.59, -46.66 match what RouteFilterActivityTest
        // expects the filter to send.
        return new Intent(app, RouteMapActivity.class).putExtra("routeResut", ROUTE)
                .putExtra("originLat", -23.56).putExtra("originLng", -46.65)
                .putExtra("destinationLat", -23.59).putExtra("destinationLng", -46.66);
    }

    /**
     * Markers are identified by snippet, and the latitude is compared exactly because it is passed
     * through unchanged.
     */
    private static void assertMarker(Marker marker, String title, double latitude, int icon) {
        assertEquals(title, marker.getSnippet());
        assertEquals(latitude, marker.getPosition().latitude, 0);
        assertEquals(icon, marker.getIcon().getResourceId());
    }
}
