/*
 * Tests the vehicle detail screen and supplies helpers that the other vehicle screen tests import.
 * The helpers find a vehicle's JSON in the stub backend, build the detail activity from it, and
 * click a row to get the intent that row starts. The detail screen takes the vehicle as a
 * "vehicleJson" extra, and each row passes that extra on to its child screen. A child's RESULT_OK
 * result carries an updated "vehicleJson" that the header redraws from, and resuming reloads the
 * vehicle from the backend.
 */
package br.com.quaterix.frota.vehicle.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.accredited_network.NewAccreditedNetworkActivity;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;
import br.com.quaterix.frota.vehicle.detail.daily.DailyReportActivity;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitActivity;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitCotaActivity;
import br.com.quaterix.frota.vehicle.detail.products.ProductsActivity;
import br.com.quaterix.frota.vehicle.detail.reserve_card.ReserveCardActivity;
import br.com.quaterix.frota.vehicle.detail.restriction.ReleaseRestrictionActivity;
import br.com.quaterix.frota.vehicle.detail.second_copy.SecondCopyActivity;
import br.com.quaterix.frota.vehicle.detail.statement.VehicleStatementActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stub.backend.FleetBackend;

/** Text measured as on a device, on the default screen, so only what fits is laid out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleDetailActivityTest extends BackendTest {

    /** The backend's record of the vehicle. */
    public static JsonObject vehicle(FleetBackend backend, String plate) {
        // This is a linear scan by "placa", and the first match wins if plates repeat.
        for (JsonElement e : backend.data.getAsJsonArray("veiculos")) {
            if (e.getAsJsonObject().get("placa").getAsString().equals(plate)) {
                return e.getAsJsonObject();
            }
        }
        // A missing plate fails the test with the plate as its message instead of returning null.
        throw new AssertionError(plate);
    }

    /** The detail screen as the search opens it: the backend's answer parsed and written back. */
    public static ActivityController<VehicleDetailActivity> detail(FleetBackend backend, String plate) {
        // Round-tripping through VehicleDTO drops any backend fields the DTO does not map before
        // the JSON becomes the extra.
        String json = new Gson().toJson(new Gson().fromJson(vehicle(backend, plate), VehicleDTO.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleDetailActivity.class);
        // setup() runs create, start and resume, so the screen is fully shown when returned.
        return Robolectric.buildActivity(VehicleDetailActivity.class, intent.putExtra("vehicleJson", json)).setup();
    }

    /** The intent a row of the detail screen starts. */
    public static Intent open(FleetBackend backend, String plate, int row) {
        // A new detail activity is built on every call, and only the intent it starts is kept.
        VehicleDetailActivity detail = detail(backend, plate).get();
        detail.findViewById(row).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    /** Whether some of the view is laid out within the screen. */
    public static boolean onScreen(View view) {
        // getGlobalVisibleRect returns false when no part of the view lies within the visible
        // screen, which catches amounts pushed off by wide text under native graphics.
        return view.getGlobalVisibleRect(new Rect());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void headerRowsChildResultAndResumeReload() {
        ActivityController<VehicleDetailActivity> controller = detail(backend, "ABC1234");
        VehicleDetailActivity a = controller.get();
        assertEquals("ABC1234", text(a, R.id.vehicle_plate_label));
        assertEquals("Fiat Strada 1.4", text(a, R.id.vehicle_model_label));
        // The number and status labels are concatenated, so the " - " separator belongs to one of
        // them.
        assertEquals("60690100000000011 - Ativo", text(a, R.id.card_number_label) + text(a, R.id.card_status_label));
        assertTrue(text(a, R.id.vehicle_balance_label).endsWith("850,50"));
        assertTrue(text(a, R.id.vehicle_limit_label).endsWith("1.500,00"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.row_saldo_cota).getVisibility());
        assertTrue(text(a, R.id.vehicle_balance_cota_label).endsWith("120,00"));
        assertTrue(text(a, R.id.vehicle_limit_cota_label).endsWith("300,00"));
        // The always-true wait lets layout happen before the on-screen checks.
        await(() -> true);
        for (int amount : new int[] {R.id.vehicle_balance_label, R.id.vehicle_limit_label,
                R.id.vehicle_balance_cota_label, R.id.vehicle_limit_cota_label}) {
            assertTrue(onScreen(a.findViewById(amount)));
        }

        int[] rows = {R.id.release_restriction_layout, R.id.change_limit_layout, R.id.change_limit_cota_layout,
                R.id.statement_layout, R.id.reserve_card_layout, R.id.request_second_copy_layout,
                R.id.daily_report_layout, R.id.products_layout, R.id.accredited_network_layout};
        Class<?>[] screens = {ReleaseRestrictionActivity.class, ChangeLimitActivity.class, ChangeLimitCotaActivity.class,
                VehicleStatementActivity.class, ReserveCardActivity.class, SecondCopyActivity.class,
                DailyReportActivity.class, ProductsActivity.class, NewAccreditedNetworkActivity.class};
        // This holds the last started intent, and the result below is delivered against it.
        IntentForResult started = null;
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            // Reading the started-for-result intent confirms that each row starts its screen for a
            // result, which the header refresh below depends on.
            started = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Every child screen receives the same vehicle, with id 1.
            assertEquals(1L, (long) new Gson().fromJson(started.intent.getStringExtra("vehicleJson"), VehicleDTO.class).getId());
        }

        // deepCopy keeps the backend's record unchanged, so its Ativo status can come back on the
        // reload below.
        JsonObject changed = vehicle(backend, "ABC1234").deepCopy();
        changed.addProperty("saldo", -12.5);
        changed.addProperty("statusCartao", "BLOQUEADO");
        // The result goes to the last started screen, the accredited network, which shows that a
        // result from any child is handled.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("vehicleJson", changed.toString()));
        // A negative balance renders with a leading minus: -12.5 becomes a string starting with
        // "-" and ending in "12,50".
        assertTrue(text(a, R.id.vehicle_balance_label).startsWith("-") && text(a, R.id.vehicle_balance_label).endsWith("12,50"));
        assertEquals("Bloqueado", text(a, R.id.card_status_label));

        // Only the backend changes here, so the reload on resume is what brings in 99,90 and
        // replaces the values drawn from the result, including the status.
        vehicle(backend, "ABC1234").addProperty("saldo", 99.9);
        controller.pause().resume();
        await(() -> text(a, R.id.vehicle_balance_label).endsWith("99,90"));
        assertEquals("Ativo", text(a, R.id.card_status_label));
    }
}
