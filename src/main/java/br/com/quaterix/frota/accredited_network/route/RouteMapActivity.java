/*
 * Shows a route result on the map screen inherited from AccreditedNetworkActivity. onOriginUpdated
 * reads the JSON and coordinates that RouteFilterActivity put in the intent, sets the inherited
 * origin and destination, shows the establishments and draws the route line. The stored
 * routeResponse is reused by the list menu action, which hands the same establishments to
 * EstablishmentsListActivity.
 */
package br.com.quaterix.frota.accredited_network.route;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.accredited_network.AccreditedNetworkActivity;
import br.com.quaterix.frota.accredited_network.EstablishmentsListActivity;
import br.com.quaterix.frota.model.accredited_network.RouteResponseDTO;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;

import java.util.List;

public class RouteMapActivity extends AccreditedNetworkActivity {

    private RouteResponseDTO routeResponse;

    /**
     * The intent must carry "routeResut" and the four coordinate extras; the key spelling matches
     * the one RouteFilterActivity writes.
     */
    @Override
    protected void onOriginUpdated() {
        Bundle extras = getIntent().getExtras();
        String routeJson = extras.getString("routeResut");

        Gson gson = new Gson();
        routeResponse = gson.fromJson(routeJson, RouteResponseDTO.class);

        double originLat = extras.getDouble("originLat");
        double originLng = extras.getDouble("originLng");
        double destinationLat = extras.getDouble("destinationLat");
        double destinationLng = extras.getDouble("destinationLng");

        originLocation = new LatLng(originLat, originLng);
        destinationLocation = new LatLng(destinationLat, destinationLng);

        showEstablishments(routeResponse.getEstabelecimentoLocalizacao(), null);
        drawOverviewPolyline();
    }

    /**
     * Decodes the overview polyline (Google encoded polyline format) and draws it. A null or empty
     * string draws nothing.
     */
    private void drawOverviewPolyline() {
        String polyline = routeResponse.getOverviewPolyline().getPoints();

        if (polyline == null || polyline.isEmpty()) {
            return;
        }

        // PolyUtil.decode yields the points in route order, which PolylineOptions keeps when
        // drawing.
        List<LatLng> route = PolyUtil.decode(polyline);

        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(route);

        drawRoute(polylineOptions);
    }

    @Override
    protected void resetSearch() { }

    @Override
    protected void onDummyViewClicked() { }

    @Override
    protected boolean hasReferencePoint() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_route, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();

        if (itemID == R.id.action_list) {
            Intent it = new Intent(RouteMapActivity.this, EstablishmentsListActivity.class);

            Gson gson = new Gson();
            // Serialized from the parsed response rather than passing the raw extra, so only the
            // establishment list is sent.
            String json = gson.toJson(routeResponse.getEstabelecimentoLocalizacao());
            it.putExtra("establishments", json);
            // Started under the base class's REQUEST_CHOOSE_DESTINATION code, so the choice made
            // in the list returns with that code.
            startActivityForResult(it, REQUEST_CHOOSE_DESTINATION);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
