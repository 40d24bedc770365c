package br.com.quaterix.frota.accredited_network;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StreetViewPanoramaActivityTest extends BackendTest {

    @Test
    public void panoramaIsPositionedAtTheGivenPoint() {
        Intent intent = new Intent(app, StreetViewPanoramaActivity.class)
                .putExtra("latitude", -23.565).putExtra("longitude", -46.652);
        StreetViewPanoramaActivity activity = Robolectric.buildActivity(StreetViewPanoramaActivity.class, intent).setup().get();
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        await(() -> panorama[0] != null && panorama[0].getPosition() != null);
        assertEquals(-23.565, panorama[0].getPosition().latitude, 0);
        assertEquals(-46.652, panorama[0].getPosition().longitude, 0);
    }
}
