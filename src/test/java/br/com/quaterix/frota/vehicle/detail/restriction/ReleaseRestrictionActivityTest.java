/*
 * Drives the restriction-release screen for vehicle ABC1234 against the backend held by
 * BackendTest. start() builds the activity from the intent that VehicleDetailActivityTest.open
 * makes, then waits until five restrictions are listed and the loading view is hidden. One test
 * filters, ticks and releases, then reads what the backend stored for the vehicle. The other
 * checks that a missing reason, or a reason with nothing ticked, gives an error and stores
 * nothing. shown() counts the adapter's items, so it reflects the search filter.
 */
package br.com.quaterix.frota.vehicle.detail.restriction;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.onScreen;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Text measured as on a device, on the default screen, so only what fits is laid out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseRestrictionActivityTest extends BackendTest {

    private ReleaseRestrictionActivity start() {
        ReleaseRestrictionActivity a = Robolectric.buildActivity(ReleaseRestrictionActivity.class,
                open(backend, "ABC1234", R.id.release_restriction_layout)).setup().get();
        // Waits for both the five rows and the hidden loading view, so every test begins after the
        // list has loaded.
        await(() -> shown(a) == 5 && a.findViewById(R.id.loading).getVisibility() == View.GONE);
        return a;
    }

    private static int shown(ReleaseRestrictionActivity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.release_restriction_recycler)).getAdapter();
        // Gives zero while no adapter is set, so the await in start() can poll from the first
        // frame without a null check.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void filtersSelectsAndReleases() {
        ReleaseRestrictionActivity a = start();
        RecyclerView list = a.findViewById(R.id.release_restriction_recycler);
        // The first row must exist and pass onScreen; under native graphics that check uses real
        // text measurement.
        assertTrue(list.getChildCount() > 0 && onScreen(list.getChildAt(0)));
        SearchView search = a.findViewById(R.id.release_restriction_search);
        // Select all followed by unselect all leaves nothing ticked, so only the later select-all
        // under the filter decides what is sent.
        a.findViewById(R.id.release_select_all_button).performClick();
        a.findViewById(R.id.release_unselect_all_button).performClick();
        search.setQuery("DIA", false);
        // The query DIA leaves 2 of the 5 restrictions listed.
        assertEquals(2, shown(a));
        // Select-all under the filter ticks only the two rows shown; clearing the query next lists
        // all five again, with those two still ticked.
        a.findViewById(R.id.release_select_all_button).performClick();
        search.setQuery("", false);
        assertEquals(5, shown(a));
        ((EditText) a.findViewById(R.id.release_reason_input)).setText("Viagem longa");
        a.findViewById(R.id.release_button).performClick();

        // Waits for both the stored release and the dialog the screen shows afterwards, so the
        // asserts read the final backend state.
        await(() -> vehicle(backend, "ABC1234").has("restricoesLiberadas") && ShadowDialog.getLatestDialog() != null);
        // The two rows ticked under the DIA filter are stored as [2,3], none of the other three.
        assertEquals("[2,3]", vehicle(backend, "ABC1234").get("restricoesLiberadas").toString());
        assertEquals("Viagem longa", vehicle(backend, "ABC1234").get("motivoLiberacao").getAsString());
    }

    @Test
    public void missingReasonOrTickShowsErrorAndSendsNothing() {
        ReleaseRestrictionActivity a = start();
        a.findViewById(R.id.release_select_all_button).performClick();
        // Rows are ticked but no reason is typed, so the reason field's error is what the screen
        // reports.
        a.findViewById(R.id.release_button).performClick();
        assertEquals("Informe o motivo da liberação", ((TextInputLayout) a.findViewById(R.id.input_layout)).getError().toString());

        // Now a reason is given but nothing is ticked, which is reported by toast rather than by a
        // field error.
        a.findViewById(R.id.release_unselect_all_button).performClick();
        ((EditText) a.findViewById(R.id.release_reason_input)).setText("Viagem");
        a.findViewById(R.id.release_button).performClick();
        assertTrue(ShadowToast.showedToast(a.getString(R.string.select_release_reason)));
        // The loading view staying hidden shows that no request was started.
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        // An always-true await placed before the backend check, so anything await lets run has run
        // before the vehicle is read.
        await(() -> true);
        assertFalse(vehicle(backend, "ABC1234").has("restricoesLiberadas"));
    }
}
