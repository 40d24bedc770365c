package br.com.quaterix.frota.vehicle.detail.statement;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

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
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vehicle_statement_transaction_status);
    }

    @Test
    public void listsEntriesColouringApprovedOrShowsEmptyView() {
        VehicleStatementActivity a = start("ABC1234");
        RecyclerView list = a.findViewById(R.id.statement_list);
        await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Aprovada", status(list, 0).getText().toString());
        assertEquals(ContextCompat.getColor(app, R.color.transaction_approved), status(list, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.transaction_negative), status(list, 1).getCurrentTextColor());
        assertEquals(View.GONE, a.findViewById(R.id.empty_view).getVisibility());

        VehicleStatementActivity empty = start("GHI9012");
        await(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.statement_list).getVisibility());
    }
}
