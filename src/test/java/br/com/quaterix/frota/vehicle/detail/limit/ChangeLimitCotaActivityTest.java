/*
 * Lowers the cota limit for ABC1234 by 50,00 through ChangeLimitCotaActivity. It then checks the
 * stub backend, the redrawn header and the returned "vehicleJson". The form reuses
 * ChangeLimitActivityTest's start and fill helpers and the same view ids as the plain limit form.
 */
package br.com.quaterix.frota.vehicle.detail.limit;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.text;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.google.gson.Gson;

import org.junit.Test;

public class ChangeLimitCotaActivityTest extends BackendTest {

    @Test
    public void lowersCotaLimitShowsReturnedVehicleAndReturnsIt() {
        ChangeLimitCotaActivity a = ChangeLimitActivityTest.start(ChangeLimitCotaActivity.class,
                open(backend, "ABC1234", R.id.change_limit_cota_layout));
        // The cota form hides the ordinary balance row, while the detail screen shows both rows.
        assertEquals(View.GONE, a.findViewById(R.id.row_saldo).getVisibility());
        ChangeLimitActivityTest.fill(a, "5000", "Ajuste");
        ((Spinner) a.findViewById(R.id.limit_increase_decrease)).setSelection(1);
        // The wait is for the preview: 300,00 − 50,00 = 250,00.
        await(() -> text(a, R.id.new_limit).endsWith("250,00"));
        a.findViewById(R.id.change_limit_button).performClick();

        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertEquals(250.0, vehicle(backend, "ABC1234").get("limiteCota").getAsDouble(), 0.001);
        // The cota balance drops by the same 50,00, from 120 to 70, while the ordinary limit stays
        // at 1500.
        assertEquals(70.0, vehicle(backend, "ABC1234").get("saldoCota").getAsDouble(), 0.001);
        assertEquals(1500.0, vehicle(backend, "ABC1234").get("limite").getAsDouble(), 0.001);
        assertTrue(text(a, R.id.vehicle_limit_cota_label).endsWith("250,00"));
        String returned = shadowOf(a).getResultIntent().getStringExtra("vehicleJson");
        assertEquals(250.0, new Gson().fromJson(returned, VehicleDTO.class).getLimitCota(), 0.001);
    }
}
