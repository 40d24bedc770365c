/*
 * Drives EstablishmentsListActivity with a JSON array passed as the "establishments" extra, then
 * checks how each row is rendered, that the phone icon starts a dial intent, and that tapping a
 * row finishes the screen with that row's position. The three entries cover three cases: an
 * address row, a fuel-price row and a row without a distance. The last entry is bound by hand into
 * an already used holder, to check that a reused row clears the distance left by the earlier
 * binding.
 */
package br.com.quaterix.frota.accredited_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EstablishmentsListActivityTest extends BackendTest {

    @Test
    public void rowsShowDetailsPhoneDialsAndTapReturnsIndex() {
        // As the map screens send them: a nearby establishment (address) and a route one (fuel price).
        String establishments = "[{\"nome\":\"Posto Paulista\",\"telefone\":\"(11) 3285-1000\",\"distancia\":0.5,"
                + "\"endereco\":{\"tipoLogradouro\":\"Avenida\",\"logradouro\":\"Paulista\",\"numero\":\"1000\","
                + "\"bairro\":\"Bela Vista\",\"localidade\":\"São Paulo\",\"estado\":\"SP\"}},"
                + "{\"nome\":\"Auto Posto Ibirapuera\",\"telefone\":\"1150841200\",\"distancia\":3.25,"
                + "\"produto\":\"Gasolina comum\",\"valor\":5.99,\"dataAtualizacao\":1735812000000},"
                + "{\"nome\":\"Posto Lapa\",\"telefone\":\"1136410000\",\"endereco\":{\"localidade\":\"São Paulo\"}}]";
        Intent intent = new Intent(app, EstablishmentsListActivity.class).putExtra("establishments", establishments);
        EstablishmentsListActivity activity = Robolectric.buildActivity(EstablishmentsListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.establishments_list);
        // Only the first two rows are read from the laid-out views; the third entry is reached
        // later through bindViewHolder.
        await(() -> list.getChildCount() >= 2);

        View first = list.getChildAt(0);
        assertEquals("Posto Paulista", text(first, R.id.establishment_name));
        // A distancia of 0.5 is formatted with two decimal places and a km suffix.
        assertEquals("0.50 km", text(first, R.id.establishment_distance));
        // Line one joins tipoLogradouro and logradouro with a space, then adds numero and bairro
        // after commas; line two is localidade and estado joined by " - ".
        assertEquals("Avenida Paulista, 1000, Bela Vista", text(first, R.id.establishment_address_line1));
        assertEquals("São Paulo - SP", text(first, R.id.establishment_address_line2));
        assertEquals("(11) 3285-1000", text(first, R.id.establishment_phone));
        View second = list.getChildAt(1);
        // An entry with produto and valor shows the fuel and price in place of the address. Only
        // the prefix and the comma-decimal ending are checked, which leaves the spacing after the
        // currency sign free.
        String price = text(second, R.id.establishment_address_line1);
        assertTrue(price, price.startsWith("Gasolina comum - R$") && price.endsWith("5,99"));
        // The expected text uses the same pattern and the JVM's default zone, so the assertion
        // holds in whatever time zone the test runs.
        String date = DateTimeFormatter.ofPattern("dd/MM/yyyy 'às' HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(1735812000000L));
        assertEquals(date, text(second, R.id.establishment_address_line2));

        tap(first.findViewById(R.id.info_phone_image));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI keeps only the digits, so "(11) 3285-1000" becomes tel:1132851000.
        assertEquals("tel:1132851000", dial.getDataString());

        // Scrolling binds the first row's holder to the one without a distance.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 2);
        // The entry has no distancia, so the text must be empty rather than the 0.50 km left by
        // the earlier binding.
        assertEquals("", text(first, R.id.establishment_distance));

        second.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Tapping the second row ends the screen with RESULT_OK and its adapter position, 1, under
        // indexToCenter, which is the key the map screen reads back to centre that establishment.
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("indexToCenter", -1));
    }

    /**
     * Reads the text of a TextView inside a row; a missing id or a view of another type fails the
     * test with an exception.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
