/*
 * Runs ReserveCardActivity for ABC1234. The spinner lists the stub backend's reserve cards, and a
 * date is picked through the DatePickerDialog opened from dummy_view. Confirming associates the
 * chosen card with the vehicle until that date. The backend then moves the card off the reserve
 * list, the header shows the new card, and the result carries the updated "vehicleJson". An alert
 * follows, and its OK finishes the activity. With no reserve cards an alert appears at once, and
 * its OK closes the screen.
 */
package br.com.quaterix.frota.vehicle.detail.reserve_card;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.text;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.vehicle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ReserveCardActivityTest extends BackendTest {

    private ReserveCardActivity start() {
        // Each call builds a new detail screen and child activity from the current backend data.
        return Robolectric.buildActivity(ReserveCardActivity.class, open(backend, "ABC1234", R.id.reserve_card_layout)).setup().get();
    }

    private static void ok(Activity a) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(a::isFinishing);
    }

    @Test
    public void associatesPickedCardUntilDateOrClosesWithoutCards() {
        ReserveCardActivity a = start();
        Spinner cards = a.findViewById(R.id.reserve_card_spinner);
        // The wait is until the cards have loaded into the spinner, which then holds three
        // entries.
        await(() -> cards.getCount() == 3);
        // Position 1 is the card ending in 902, as the assertions below show.
        cards.setSelection(1);
        a.findViewById(R.id.dummy_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 0 is January, so the label reads 15/01/2030.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> text(a, R.id.association_date).equals("15/01/2030"));
        a.findViewById(R.id.button).performClick();

        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        assertEquals("60690100000000902", vehicle(backend, "ABC1234").get("cartao").getAsString());
        // The prefix "2030-01-1" accepts any stored day from the 10th to the 19th.
        assertTrue(vehicle(backend, "ABC1234").get("dataFimAssociacao").getAsString().startsWith("2030-01-1"));
        // The associated card has left the reserve list, leaving two.
        assertEquals(2, backend.data.getAsJsonArray("cartoesReserva").size());
        assertTrue(text(a, R.id.card_number_label).startsWith("60690100000000902"));
        String returned = shadowOf(a).getResultIntent().getStringExtra("vehicleJson");
        assertEquals("60690100000000902", new Gson().fromJson(returned, VehicleDTO.class).getCard());

        // The success alert must be confirmed before the activity finishes.
        ok(a);

        // add replaces the existing "cartoesReserva" member with an empty array.
        backend.data.add("cartoesReserva", new JsonArray());
        ReserveCardActivity none = start();
        // With no cards, the alert shows as soon as the list loads.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        ok(none);
    }

    @Test
    public void confirmWithoutTheCardListSendsNothing() {
        ReserveCardActivity a = openOffline(ReserveCardActivity.class, open(backend, "ABC1234", R.id.reserve_card_layout));
        // A date is set first, so that only the missing card list can stop the send.
        a.findViewById(R.id.dummy_view).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !text(a, R.id.association_date).isEmpty());
        a.findViewById(R.id.button).performClick();
        await(() -> true);
        // The loading view staying GONE shows that no request began.
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
    }
}
