/*
 * Tests the contract balance screen in the two modes a login can get. One is a per-vehicle list
 * whose rows open ChangeLimitActivity; the other, for a contract-controlled login, is a fuel meter
 * with the summed balance and total. The second test varies the first vehicle's saldo against a
 * limite of 1000 and checks the meter's fill height for a normal share, the 5% floor and an empty
 * meter. Switching user means replacing the login, password and token in SessionPrefs before the
 * screen starts.
 */
package br.com.quaterix.frota.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.vehicle.detail.limit.ChangeLimitActivity;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ContractBalanceActivityTest extends BackendTest {

    @Test
    public void vehicleContractListsVehiclesOpeningChangeLimitInRedElseFuelMeter() {
        // Removing cartao from the second vehicle sets up the no-card binding checked further
        // down.
        backend.data.getAsJsonArray("veiculos").get(1).getAsJsonObject().remove("cartao");
        ContractBalanceActivity activity = Robolectric.buildActivity(ContractBalanceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.vehicles_list);
        await(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.fuel_meter_container).getVisibility());
        // The adapter count covers every vehicle, not just the rows laid out.
        assertEquals(13, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("ABC1234", ((TextView) row.findViewById(R.id.vehicle_plate_label)).getText().toString());
        row.performClick();
        Intent change = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeLimitActivity.class.getName(), change.getComponent().getClassName());
        ChangeLimitActivity limit = Robolectric.buildActivity(ChangeLimitActivity.class, change).setup().get();
        TextView balance = limit.findViewById(R.id.vehicle_balance_label);
        // Only the ending of the balance is checked, which leaves the currency prefix free; the
        // text colour must be red.
        assertTrue(balance.getText().toString().endsWith("850,50"));
        assertEquals(limit.getResources().getColor(R.color.red), balance.getCurrentTextColor());
        // Scrolling binds the first row's holder to the second vehicle, which has no card.
        assertEquals("Ativo", ((TextView) row.findViewById(R.id.card_status_label)).getText().toString());
        // Binding position 1 into row 0's holder must clear the card status rather than keep
        // Ativo.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), 1);
        assertEquals("", ((TextView) row.findViewById(R.id.card_status_label)).getText().toString());

        // A contract-controlled user sees the summed amounts on the fuel meter.
        SessionPrefs.setUserLogin(app, "frota");
        SessionPrefs.setUserPwd(app, "frota123");
        SessionPrefs.setToken(app, "");
        ContractBalanceActivity contract = Robolectric.buildActivity(ContractBalanceActivity.class).setup().get();
        await(() -> contract.findViewById(R.id.fuel_level).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, contract.findViewById(R.id.list_container).getVisibility());
        // Balance and total are sums over the contract's vehicles, formatted with dot thousands
        // separators and comma decimals.
        assertTrue(((TextView) contract.findViewById(R.id.balance)).getText().toString().endsWith("12.980,50"));
        assertTrue(((TextView) contract.findViewById(R.id.total)).getText().toString().endsWith("31.150,00"));
    }

    @Test
    public void fuelMeterShowsShareWithFivePercentFloorAndEmptyBelowOne() {
        SessionPrefs.setUserLogin(app, "frota");
        SessionPrefs.setUserPwd(app, "frota123");
        // available of 1000: 250 fills a quarter, 20 (2%) shows the 5% floor, 5 (0.5%) shows empty.
        double[][] cases = {{250, 0.25}, {20, 0.05}, {5, 0}};
        for (double[] c : cases) {
            for (JsonElement v : backend.data.getAsJsonArray("veiculos")) {
                // Only vehicle id 1 keeps a limit and a balance, and every other vehicle is
                // zeroed, so the sums equal that vehicle's values.
                boolean first = v.getAsJsonObject().get("id").getAsInt() == 1;
                v.getAsJsonObject().addProperty("limite", first ? 1000 : 0);
                v.getAsJsonObject().addProperty("saldo", first ? c[0] : 0);
            }
            // A new screen is built for each case so it loads the changed backend data.
            ContractBalanceActivity activity = Robolectric.buildActivity(ContractBalanceActivity.class).setup().get();
            View level = activity.findViewById(R.id.fuel_level);
            await(() -> level.getVisibility() == View.VISIBLE);
            int meter = activity.findViewById(R.id.fuel_meter).getMeasuredHeight();
            // The meter must have been measured for the expected height to mean anything.
            assertTrue(meter > 0);
            // The expected height is truncated by the int cast. For a 400 px meter, a saldo of 250
            // gives 100, 20 gives the 5% floor of 20, and 5 gives 0.
            assertEquals((int) (meter * c[1]), level.getLayoutParams().height);
        }
    }
}
