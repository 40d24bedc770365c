/*
 * Covers ChangeLimitActivity and, for validation, ChangeLimitCotaActivity, each started with the
 * intent the detail screen's row produces. Typed digits are read as cents, and a live preview adds
 * them to the current limit. With the second choice of the increase/decrease spinner, the preview
 * subtracts them instead. Confirming sends the change to the stub backend, redraws the header from
 * the returned vehicle and puts it in the result as "vehicleJson". A blank reason blocks the send,
 * and a stored product id narrows the period spinner.
 */
package br.com.quaterix.frota.vehicle.detail.limit;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.text;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangeLimitActivityTest extends BackendTest {

    /**
     * setup runs the activity through resume, so its views and listeners are ready when this
     * returns.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * The limit field takes digits that count as cents, so "25000" means 250,00.
     */
    static void fill(Activity a, String digits, String reason) {
        ((EditText) a.findViewById(R.id.limit_input)).setText(digits);
        ((EditText) a.findViewById(R.id.reason_input)).setText(reason);
    }

    @Test
    public void raisesLimitShowsReturnedVehicleAndReturnsIt() {
        Intent intent = open(backend, "ABC1234", R.id.change_limit_layout);
        ChangeLimitActivity a = start(ChangeLimitActivity.class, intent);
        assertEquals("ABC1234", text(a, R.id.vehicle_plate_label));
        // By default the period spinner offers two choices.
        assertEquals(2, ((Spinner) a.findViewById(R.id.limit_period)).getCount());
        fill(a, "25000", "Viagem");
        // The current limit of 1.500,00 plus 250,00 from "25000" previews as 1.750,00.
        assertTrue(text(a, R.id.new_limit).endsWith("1.750,00"));
        a.findViewById(R.id.change_limit_button).performClick();

        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertEquals(1750.0, vehicle(backend, "ABC1234").get("limite").getAsDouble(), 0.001);
        assertTrue(text(a, R.id.vehicle_limit_label).endsWith("1.750,00"));
        String returned = shadowOf(a).getResultIntent().getStringExtra("vehicleJson");
        assertEquals(1750.0, new Gson().fromJson(returned, VehicleDTO.class).getLimit(), 0.001);

        // With product id 21 stored in the session prefs, the same intent yields a period spinner
        // with a single choice, so the count depends only on the prefs.
        SessionPrefs.setProductId(app, 21);
        ChangeLimitActivity onlyCurrent = start(ChangeLimitActivity.class, intent);
        assertEquals(1, ((Spinner) onlyCurrent.findViewById(R.id.limit_period)).getCount());
    }

    @Test
    public void previewAddsOrSubtractsTheTypedAmount() {
        ChangeLimitActivity a = start(ChangeLimitActivity.class, open(backend, "ABC1234", R.id.change_limit_layout));
        fill(a, "1234", "");
        // "1234" is 12,34, so 1.500,00 + 12,34 = 1.512,34.
        assertTrue(text(a, R.id.new_limit).endsWith("1.512,34"));
        ((Spinner) a.findViewById(R.id.limit_increase_decrease)).setSelection(1);
        // The amount is typed again after switching to subtract, and this form's preview is
        // checked after typing: 1.500,00 − 12,34 = 1.487,66.
        fill(a, "1234", "");
        assertTrue(text(a, R.id.new_limit).endsWith("1.487,66"));

        ChangeLimitCotaActivity c = start(ChangeLimitCotaActivity.class, open(backend, "ABC1234", R.id.change_limit_cota_layout));
        fill(c, "5000", "");
        // The cota limit of 300,00 + 50,00 previews as 350,00.
        assertTrue(text(c, R.id.new_limit).endsWith("350,00"));
        ((Spinner) c.findViewById(R.id.limit_increase_decrease)).setSelection(1);
        // On the cota form, changing the spinner alone recomputes the preview, waited for: 300,00
        // − 50,00 = 250,00.
        await(() -> text(c, R.id.new_limit).endsWith("250,00"));
    }

    @Test
    public void emptyReasonShowsErrorAndSendsNothing() {
        Activity[] forms = {
            start(ChangeLimitActivity.class, open(backend, "ABC1234", R.id.change_limit_layout)),
            start(ChangeLimitCotaActivity.class, open(backend, "ABC1234", R.id.change_limit_cota_layout))};
        for (Activity a : forms) {
            // A reason of a single space still counts as empty, so the reason is trimmed before
            // the check.
            fill(a, "5000", " ");
            a.findViewById(R.id.change_limit_button).performClick();
            assertEquals("Informe o motivo da alteração", ((EditText) a.findViewById(R.id.reason_input)).getError().toString());
            // The loading view staying GONE shows that no request started.
            assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        }
        await(() -> true);
        // Both limits keep their starting values in the backend after the queued work has run.
        assertEquals(1500.0, vehicle(backend, "ABC1234").get("limite").getAsDouble(), 0.001);
        assertEquals(300.0, vehicle(backend, "ABC1234").get("limiteCota").getAsDouble(), 0.001);
    }
}
