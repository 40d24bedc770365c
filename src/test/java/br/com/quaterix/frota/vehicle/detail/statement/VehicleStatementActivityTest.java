/*
 * Checks the vehicle statement list screen. start() opens it for a plate without waiting, so each
 * test awaits the rows it reads. The first test checks that ABC1234 lists three entries, with
 * status text and a colour for each transaction, and that GHI9012, which has no entries, shows
 * only the empty view. The second edits the backend's third entry before starting, then rebinds
 * the first row's holder to the other entries to check that a reused row resets its visibility and
 * colour. status() and text() read TextViews out of a row.
 */
package br.com.quaterix.frota.vehicle.detail.statement;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/** Text measured as on a device, on the default screen, so only what fits is laid out. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VehicleStatementActivityTest extends BackendTest {

    private VehicleStatementActivity start(String plate) {
        return Robolectric.buildActivity(VehicleStatementActivity.class, open(backend, plate, R.id.statement_layout)).setup().get();
    }

    private static TextView status(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // await that position first.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vehicle_statement_transaction_status);
    }

    @Test
    public void listsEntriesColouringApprovedOrShowsEmptyView() {
        VehicleStatementActivity a = start("ABC1234");
        RecyclerView list = a.findViewById(R.id.statement_list);
        // A holder at position 1 means at least two rows are laid out, which the colour checks
        // need.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Aprovada", status(list, 0).getText().toString());
        // Row 0 is approved and row 1 is not, so both colours are checked.
        assertEquals(ContextCompat.getColor(app, R.color.transaction_approved), status(list, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.transaction_negative), status(list, 1).getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());

        // A second activity, for a plate with no statement; the empty view takes the list's place.
        VehicleStatementActivity empty = start("GHI9012");
        await(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.statement_list).getVisibility());
    }

    @Test
    public void aReusedRowShowsADeniedEntryWhole() {
        // The third entry is denied with no word in its parameterized and informed values.
        JsonObject third = backend.data.getAsJsonArray("extrato").get(2).getAsJsonObject();
        // The entry is edited before start() so the screen loads the edited values.
        third.addProperty("tipoTransacao", "Negada");
        third.addProperty("parametrizado", "--");
        third.addProperty("informado", "--");
        VehicleStatementActivity a = start("ABC1234");
        RecyclerView list = a.findViewById(R.id.statement_list);
        // Only row 0 needs a holder, because that holder is reused for the other entries.
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        View item = row.itemView;

        // The approved row's holder is bound to the denied entry, then to the one without values.
        list.getAdapter().bindViewHolder(row, 1);
        // The first rebind puts the denied entry into a holder last bound to an approved one, so
        // the reason row must become visible and the status colour must change.
        assertEquals("Combustível não permitido", text(item, R.id.vehicle_statement_transaction_reason));
        assertEquals(View.VISIBLE, item.findViewById(R.id.vehicle_statement_transaction_reason).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.vehicle_statement_transaction_parameterized_value).getVisibility());
        assertEquals("Negada", text(item, R.id.vehicle_statement_transaction_status));
        assertEquals(ContextCompat.getColor(app, R.color.transaction_negative),
                ((TextView) item.findViewById(R.id.vehicle_statement_transaction_status)).getCurrentTextColor());
        // Binding the entry whose values are -- must hide both value rows that the previous bind
        // made visible.
        list.getAdapter().bindViewHolder(row, 2);
        assertEquals(View.GONE, item.findViewById(R.id.vehicle_statement_transaction_parameterized_value).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.vehicle_statement_transaction_informed_value).getVisibility());

        // A tap on a row that has no position yet is ignored.
        list.getAdapter().createViewHolder(list, 0).itemView.performClick();
    }

    private static String text(View item, int id) {
        // Reads from a row's view rather than from the activity, so repeated binds of one holder
        // can be checked.
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
