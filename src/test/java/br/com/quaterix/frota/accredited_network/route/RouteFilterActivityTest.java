/*
 * Tests the route filter form. Fuels load from the backend into a spinner, a destination is picked
 * through place search, and a maximum price decides the outcome: either a no-results dialog, or
 * RouteMapActivity opened with the route and both ends. A zero price, or a missing fuel list,
 * stops the search before any screen opens. open and intent mirror how the map screen launches
 * this activity, and pickDestination is called once the spinner is filled.
 */
package br.com.quaterix.frota.accredited_network.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RouteFilterActivityTest extends BackendTest {

    @Test
    public void fuelsLoadAndSearchSaysNoneFoundOrOpensRouteMap() {
        RouteFilterActivity activity = open();
        Spinner fuels = activity.findViewById(R.id.product_spinner);
        // Four fuels come from the backend, and the first one is selected by default for the
        // searches below.
        assertEquals(4, fuels.getCount());
        assertEquals("Gasolina comum", ((TextView) fuels.getSelectedView()).getText().toString());
        EditText price = activity.findViewById(R.id.max_price_input);

        price.setText("100"); // R$ 1,00: no station sells that cheap
        activity.findViewById(R.id.button).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's message proves the empty-result branch was taken.
        assertEquals(activity.getString(R.string.route_no_establishments_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        price.setText("600"); // R$ 6,00: Ibirapuera's 5,99 on the way; Paulista's 6,19 is dearer
        activity.findViewById(R.id.button).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        // The origin comes from userLat and userLng and the destination from the picked place, so
        // originLat is -23.56 and destinationLng is -46.66.
        assertEquals(-23.56, map.getDoubleExtra("originLat", 0), 0);
        assertEquals(-46.66, map.getDoubleExtra("destinationLng", 0), 0);
        // The key routeResut is the same one RouteMapActivityTest's intent uses, so the two must
        // stay in step.
        String route = map.getStringExtra("routeResut");
        // The 5,99 station fits under the 6,00 limit while the 6,19 one does not, so one name must
        // appear and the other must not.
        assertTrue(route, route.contains("Auto Posto Ibirapuera") && !route.contains("Posto Paulista"));
    }

    @Test
    public void zeroMaxPriceShowsErrorAndSendsNothing() {
        RouteFilterActivity activity = open();
        // The price field is left untouched, so its value is zero and validation rejects it.
        activity.findViewById(R.id.button).performClick();
        await(() -> true);
        assertEquals(activity.getString(R.string.value_validation_error),
                ((EditText) activity.findViewById(R.id.max_price_input)).getError().toString());
        // No started activity and no showing dialog together show that the search never ran.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void searchWithoutTheFuelListSendsNothing() {
        // Opened through openOffline, the screen never receives the fuel list.
        RouteFilterActivity activity = openOffline(RouteFilterActivity.class, intent());
        pickDestination(activity);
        ((EditText) activity.findViewById(R.id.max_price_input)).setText("600");
        activity.findViewById(R.id.button).performClick();
        await(() -> true);
        // Even with a destination and a valid price, the missing fuel list blocks the search.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Opened as the map screen does, from the user's location; the destination picked by place search. */
    private RouteFilterActivity open() {
        RouteFilterActivity activity = Robolectric.buildActivity(RouteFilterActivity.class, intent()).setup().get();
        // The spinner's adapter is set once the fuels arrive, so the test waits for it before
        // picking the destination.
        await(() -> ((Spinner) activity.findViewById(R.id.product_spinner)).getAdapter() != null);
        pickDestination(activity);
        return activity;
    }

    private Intent intent() {
        // userLat and userLng are the extras the map screen passes, and they become the route's
        // origin.
        return new Intent(app, RouteFilterActivity.class).putExtra("userLat", -23.56).putExtra("userLng", -46.65);
    }

    private static void pickDestination(RouteFilterActivity activity) {
        // dummy_view_b is the tap target that opens place search for point B.
        activity.findViewById(R.id.dummy_view_b).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        Place place = Place.builder().setName("Ibirapuera").setLatLng(new LatLng(-23.59, -46.66)).build();
        // The search intent is answered directly with a Place carrying a name and coordinates.
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra(Autocomplete.EXTRA_PLACE, place));
        assertEquals("Ibirapuera", ((EditText) activity.findViewById(R.id.point_b_input)).getText().toString());
    }
}
