/*
 * Tests the card status screen. A typed plate is looked up in the backend, the screen shows the
 * card and its current status, it offers the remaining statuses, and the confirmed choice is
 * posted back to the vehicle. It also checks that an empty plate is rejected without a request. A
 * third test checks that a second lookup resets the options the first one hid and checked.
 */
package br.com.quaterix.frota.card_status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CardStatusActivityTest extends BackendTest {

    @Test
    public void plateLooksUpCardAndConfirmPostsChosenStatus() {
        CardStatusActivity activity = Robolectric.buildActivity(CardStatusActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.matricule_edit_text);
        plate.setText("abc1234");
        // Input is upper-cased as it is typed.
        assertEquals("ABC1234", plate.getText().toString());
        activity.findViewById(R.id.search_button).performClick();

        View result = activity.findViewById(R.id.success_layout);
        // The result layout becomes visible once the lookup answers.
        await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Cartão: 60690100000000011", ((TextView) activity.findViewById(R.id.card_number_text_view)).getText().toString());
        assertEquals("Status atual: Ativo", ((TextView) activity.findViewById(R.id.status_text_view)).getText().toString());
        // The option for the current status is hidden, and inactive is preselected among the rest.
        assertEquals(View.GONE, activity.findViewById(R.id.radio_active).getVisibility());
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_inactive)).isChecked());

        activity.findViewById(R.id.radio_blocked).performClick();
        activity.findViewById(R.id.confirm_button).performClick();
        // The vehicle is read from the backend data, and its statusCartao is checked after the
        // screen finishes.
        JsonObject vehicle = backend.data.getAsJsonArray("veiculos").get(0).getAsJsonObject();
        await(activity::isFinishing);
        // BLOQUEADO is the value posted for the blocked option.
        assertEquals("BLOQUEADO", vehicle.get("statusCartao").getAsString());
    }

    @Test
    public void emptyPlateShowsErrorAndSendsNothing() {
        CardStatusActivity activity = Robolectric.buildActivity(CardStatusActivity.class).setup().get();
        activity.findViewById(R.id.search_button).performClick();
        await(() -> true);
        assertEquals(activity.getString(R.string.st_card_status_empty_plate),
                ((TextInputLayout) activity.findViewById(R.id.matricle_input_layout)).getError().toString());
        // The empty tokens list shows that no request reached the backend.
        assertTrue(backend.tokens.isEmpty());
    }

    @Test
    public void aSecondLookupShowsTheOptionsTheFirstHid() {
        CardStatusActivity activity = Robolectric.buildActivity(CardStatusActivity.class).setup().get();
        EditText plate = activity.findViewById(R.id.matricule_edit_text);
        View result = activity.findViewById(R.id.success_layout);
        plate.setText("ABC1234"); // active
        activity.findViewById(R.id.search_button).performClick();
        await(() -> result.getVisibility() == View.VISIBLE);

        plate.setText("GHI9012"); // inactive
        activity.findViewById(R.id.search_button).performClick();
        TextView status = activity.findViewById(R.id.status_text_view);
        // The layout is already visible from the first lookup, so the test waits for the status
        // text to change instead.
        await(() -> status.getText().toString().equals("Status atual: Inativo"));
        RadioButton active = activity.findViewById(R.id.radio_active);
        // For an inactive card, the active option returns to view and is checked while inactive is
        // hidden, so nothing is left over from the previous lookup.
        assertEquals(View.VISIBLE, active.getVisibility());
        assertTrue(active.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_inactive).getVisibility());
    }
}
