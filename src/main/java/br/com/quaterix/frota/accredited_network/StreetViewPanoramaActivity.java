/*
 * Opens a Street View panorama at coordinates passed as "latitude" and "longitude" double extras.
 * The panorama fragment is found in the layout and requested asynchronously. The position is set
 * inside the ready callback only on first creation. When savedInstanceState is non-null, such as
 * after a rotation, no position is set here.
 */
package br.com.quaterix.frota.accredited_network;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import br.com.quaterix.frota.R;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;

public class StreetViewPanoramaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view_panorama);

        // Registra um listener para receber uma chamada quando o streetview panorama estiver pronto
        SupportStreetViewPanoramaFragment streetViewPanoramaFragment = (SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.streetviewpanorama);
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(new OnStreetViewPanoramaReadyCallback() {
            @Override
            public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
                // savedInstanceState is captured from onCreate, which is why the parameter is
                // final.
                if (savedInstanceState == null) {
                    // getExtras() must not be null. A missing key yields 0.0 from
                    // Bundle.getDouble.
                    double latitude = getIntent().getExtras().getDouble("latitude");
                    double longitude = getIntent().getExtras().getDouble("longitude");

                    // Configura a posição da imagem do Google Street View
                    panorama.setPosition(new LatLng(latitude, longitude));
                }
            }
        });

    }
}
