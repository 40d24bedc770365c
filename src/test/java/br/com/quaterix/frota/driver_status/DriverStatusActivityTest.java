/*
 * Drives the driver-status screen against the stub backend from BackendTest. A matrícula typed
 * into the search field is looked up, and the found driver's name, CPF and status are shown. The
 * radio option matching the current status is hidden, so only a change can be chosen. Each test
 * builds a fresh activity, clicks search and waits for a visible sign of the asynchronous answer
 * before asserting. Confirming a chosen status writes it into the backend's "motoristas" data and
 * finishes the activity.
 */
package br.com.quaterix.frota.driver_status;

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

public class DriverStatusActivityTest extends BackendTest {

    @Test
    public void matriculaLooksUpDriverAndConfirmPostsChosenStatus() {
        DriverStatusActivity activity = Robolectric.buildActivity(DriverStatusActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.matricule_edit_text)).setText("1001");
        activity.findViewById(R.id.search_button).performClick();

        View result = activity.findViewById(R.id.success_layout);
        // The lookup answers asynchronously, and success_layout becoming visible is the sign that
        // the answer arrived.
        await(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("Ana Souza", ((TextView) activity.findViewById(R.id.name_text_view)).getText().toString());
        assertEquals("123.456.789-09", ((TextView) activity.findViewById(R.id.cpf_text_view)).getText().toString());
        assertEquals("ATIVO", ((TextView) activity.findViewById(R.id.status_text_view)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_active).getVisibility());
        // The driver is ATIVO, so the active option is gone and the inactive one starts checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.radio_inactive)).isChecked());

        activity.findViewById(R.id.radio_bloqued).performClick();
        activity.findViewById(R.id.confirm_button).performClick();
        // The assertion below reads this same object after the screen finishes, so it relies on
        // the backend changing the record in place.
        JsonObject driver = backend.data.getAsJsonArray("motoristas").get(0).getAsJsonObject();
        // Finishing is the signal that the chosen status was posted.
        await(activity::isFinishing);
        assertEquals("BLOQUEADO", driver.get("status").getAsString());
    }

    @Test
    public void emptyMatriculaShowsErrorAndSendsNothing() {
        DriverStatusActivity activity = Robolectric.buildActivity(DriverStatusActivity.class).setup().get();
        activity.findViewById(R.id.search_button).performClick();
        // The always-true condition only lets any work the click queued run before the assertions.
        await(() -> true);
        assertEquals(activity.getString(R.string.driver_status_empty_matricule),
                ((TextInputLayout) activity.findViewById(R.id.matricle_input_layout)).getError().toString());
        // backend.tokens staying empty is the check that the empty field sent nothing.
        assertTrue(backend.tokens.isEmpty());
    }

    @Test
    public void aSecondSearchShowsTheOptionsTheFirstHid() {
        DriverStatusActivity activity = Robolectric.buildActivity(DriverStatusActivity.class).setup().get();
        EditText matricula = activity.findViewById(R.id.matricule_edit_text);
        View result = activity.findViewById(R.id.success_layout);
        matricula.setText("1001"); // active
        activity.findViewById(R.id.search_button).performClick();
        await(() -> result.getVisibility() == View.VISIBLE);

        matricula.setText("1003"); // inactive
        activity.findViewById(R.id.search_button).performClick();
        TextView status = activity.findViewById(R.id.status_text_view);
        // The result layout is still visible from the first search, so the wait is on the new
        // status text instead.
        await(() -> status.getText().toString().equals("INATIVO"));
        RadioButton active = activity.findViewById(R.id.radio_active);
        assertEquals(View.VISIBLE, active.getVisibility());
        // The option hidden by the first search is shown and checked again, and the inactive one
        // is now hidden, so visibility is reset on every search rather than accumulating.
        assertTrue(active.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.radio_inactive).getVisibility());
    }
}
