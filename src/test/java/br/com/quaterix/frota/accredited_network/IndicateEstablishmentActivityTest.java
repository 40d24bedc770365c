/*
 * Checks the establishment-indication form in two cases. In the first, the phone field masks
 * digits as they are typed, a complete form is posted to the backend, and a confirmation dialog
 * appears whose positive button closes the screen. In the second, an empty name stops the
 * submission before any request. The backend's indicacoes array and tokens list are read back to
 * see what was sent.
 */
package br.com.quaterix.frota.accredited_network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IndicateEstablishmentActivityTest extends BackendTest {

    @Test
    public void phoneIsMaskedWhileTypedAndSubmitPostsAndConfirms() {
        IndicateEstablishmentActivity activity = Robolectric.buildActivity(IndicateEstablishmentActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phone_input);
        // Digits are appended one at a time, so the mask runs on each single-character edit, as it
        // would while typing.
        for (char digit : "11987654321".toCharArray()) {
            phone.append(String.valueOf(digit));
        }
        // Eleven digits give the area code in parentheses, five digits, a hyphen and four digits.
        assertEquals("(11)98765-4321", phone.getText().toString());
        ((EditText) activity.findViewById(R.id.name_input)).setText("Posto Novo");
        ((EditText) activity.findViewById(R.id.contact_input)).setText("Carlos");
        activity.findViewById(R.id.button).performClick();

        await(() -> ShadowDialog.getLatestDialog() != null);
        // The posted phone keeps the mask, so the backend receives the formatted string rather
        // than bare digits.
        JsonObject sent = backend.data.getAsJsonArray("indicacoes").get(0).getAsJsonObject();
        assertEquals("Posto Novo", sent.get("nome").getAsString());
        assertEquals("(11)98765-4321", sent.get("telefone").getAsString());
        assertEquals("Carlos", sent.get("contato").getAsString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(activity::isFinishing);
    }

    @Test
    public void emptyNameShowsErrorAndSendsNothing() {
        IndicateEstablishmentActivity activity = Robolectric.buildActivity(IndicateEstablishmentActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText("1132851000");
        ((EditText) activity.findViewById(R.id.contact_input)).setText("Carlos");
        activity.findViewById(R.id.button).performClick();
        await(() -> true);
        EditText name = activity.findViewById(R.id.name_input);
        // Validation marks the name alone; the ten-digit phone passes without an error.
        assertEquals(activity.getString(R.string.establishment_name_error), name.getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.phone_input)).getError());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
        // The empty tokens list and the empty indicacoes array show that nothing reached the
        // backend.
        assertTrue(backend.tokens.isEmpty() && backend.data.getAsJsonArray("indicacoes").size() == 0);
    }
}
