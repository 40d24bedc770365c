/*
 * Runs ProductsActivity for ABC1234. The stub backend's products are listed as switches labelled
 * with the product name and checked when released for the vehicle. The confirm button saves the
 * checked set to the vehicle's "produtosLiberados". Under native graphics, holders exist only for
 * laid-out rows, so the test waits for the third holder before using it. Confirming before the
 * list has loaded must not start a request.
 */
package br.com.quaterix.frota.vehicle.detail.products;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Text measured as on a device, on the default screen, so only what fits is laid out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsActivityTest extends BackendTest {

    @Test
    public void showsProductsAsSwitchesAndSavesToggles() {
        ProductsActivity a = Robolectric.buildActivity(ProductsActivity.class, open(backend, "ABC1234", R.id.products_layout)).setup().get();
        RecyclerView list = a.findViewById(R.id.products_list);
        // Rows bind only after the load completes, so the wait covers both the adapter and a bound
        // third row.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(6, list.getAdapter().getItemCount());
        SwitchCompat first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.switch_control);
        SwitchCompat third = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.switch_control);
        assertEquals("Gasolina comum", first.getText().toString());
        assertTrue(first.isChecked());
        assertFalse(third.isChecked());
        // Each click toggles a switch, turning the first product off and the third on.
        first.performClick();
        third.performClick();
        a.findViewById(R.id.button).performClick();

        // A showing dialog marks the save as finished.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The saved list, compared as JSON text, reflects both toggles.
        assertEquals("[2,3,5]", vehicle(backend, "ABC1234").get("produtosLiberados").toString());
    }

    @Test
    public void confirmBeforeTheProductsLoadSendsNothing() {
        // openOffline, inherited from BackendTest, opens the screen so that the product list never
        // arrives.
        ProductsActivity a = openOffline(ProductsActivity.class, open(backend, "ABC1234", R.id.products_layout));
        a.findViewById(R.id.button).performClick();
        await(() -> true);
        // The loading view staying GONE shows that no request began.
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }
}
