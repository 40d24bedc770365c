/*
 * Opens the map screen at the device location, selects the establishment marker with snippet "1"
 * and taps the Street View button in the details panel. It then starts StreetViewPanoramaActivity
 * from the intent that button produced and checks that the panorama is positioned exactly at the
 * marker's coordinates.
 */
package br.com.quaterix.frota.accredited_network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StreetViewPanoramaActivityTest extends BackendTest {

    @Test
    public void streetViewButtonOfTheMapsDetailsPanelOpensThePanoramaAtThatEstablishment() {
        NewAccreditedNetworkActivity map = Robolectric.buildActivity(NewAccreditedNetworkActivity.class).setup().get();
        // Reuses the map test's helper, so the same device location and establishment data apply
        // here.
        GoogleMap googleMap = NewAccreditedNetworkActivityTest.openAtDeviceLocation(map);
        Marker establishment = NewAccreditedNetworkActivityTest.marker(googleMap, "1");
        map.onMarkerClick(establishment);
        map.findViewById(R.id.new_accredited_network_details_street_view_button).performClick();

        // The panorama is started with getNextStartedActivity, not the for-result variant, so no
        // result is expected back.
        Intent intent = shadowOf(map).getNextStartedActivity();
        assertEquals(StreetViewPanoramaActivity.class.getName(), intent.getComponent().getClassName());
        StreetViewPanoramaActivity activity = Robolectric.buildActivity(StreetViewPanoramaActivity.class, intent).setup().get();
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        // The panorama arrives asynchronously and its position is set afterwards, so both must be
        // non-null before they are compared.
        await(() -> panorama[0] != null && panorama[0].getPosition() != null);
        // Delta 0 because the coordinates must arrive unchanged, with no offset like the one on
        // the map camera.
        assertEquals(establishment.getPosition().latitude, panorama[0].getPosition().latitude, 0);
        assertEquals(establishment.getPosition().longitude, panorama[0].getPosition().longitude, 0);
    }
}
