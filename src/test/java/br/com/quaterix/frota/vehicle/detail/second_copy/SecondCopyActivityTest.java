/*
 * Drives the second-copy request screen for ABC1234 against the backend from BackendTest. start()
 * waits until the reason spinner holds four entries and the loading view is hidden. The main test
 * picks a reason, types a description, waits for RESULT_OK and then checks the stored request, the
 * card status label and the vehicle JSON returned in the result intent. The empty-description test
 * checks the field error and that segundasVias stays empty. A last test checks the closed
 * spinner's padding at xhdpi.
 */
package br.com.quaterix.frota.vehicle.detail.second_copy;

import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.open;
import static br.com.quaterix.frota.vehicle.detail.VehicleDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class SecondCopyActivityTest extends BackendTest {

    private SecondCopyActivity start() {
        SecondCopyActivity a = Robolectric.buildActivity(SecondCopyActivity.class,
                open(backend, "ABC1234", R.id.request_second_copy_layout)).setup().get();
        // Both conditions are polled so that selection and clicks happen only after the reasons
        // have loaded.
        await(() -> ((Spinner) a.findViewById(R.id.second_copy_spinner)).getCount() == 4
                && a.findViewById(R.id.loading).getVisibility() == View.GONE);
        return a;
    }

    @Test
    public void requestsSecondCopyWithReasonAndDescription() {
        SecondCopyActivity a = start();
        ((Spinner) a.findViewById(R.id.second_copy_spinner)).setSelection(1);
        ((EditText) a.findViewById(R.id.description_input)).setText("Furtado no posto");
        // Spinner position 1 is the reason the backend stores as Roubo, as the assert below shows.
        a.findViewById(R.id.button).performClick();

        // Waiting for RESULT_OK orders the checks below after the screen has finished the request.
        await(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK);
        // Index 0 is the new request, since segundasVias starts empty, as the empty-description
        // test confirms.
        JsonObject sent = backend.data.getAsJsonArray("segundasVias").get(0).getAsJsonObject();
        assertEquals("Furtado no posto", sent.get("descritivo").getAsString());
        assertEquals("Roubo", sent.getAsJsonObject("motivoSegundaVia").get("motivo").getAsString());
        // The label and the returned vehicle both carry the new status: EM_ANALISE shown as Em
        // análise.
        assertEquals("Em análise", text(a, R.id.card_status_label));
        String returned = shadowOf(a).getResultIntent().getStringExtra("vehicleJson");
        assertEquals("EM_ANALISE", new Gson().fromJson(returned, VehicleDTO.class).getCardStatus().name());
    }

    @Test
    public void emptyDescriptionShowsErrorAndSendsNothing() {
        SecondCopyActivity a = start();
        a.findViewById(R.id.button).performClick();
        assertEquals("Informe a descrição", ((EditText) a.findViewById(R.id.description_input)).getError().toString());
        // The loading view staying hidden shows that no request was started.
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        // An always-true await before the backend check, so anything await lets run has run before
        // segundasVias is read.
        await(() -> true);
        assertEquals(0, backend.data.getAsJsonArray("segundasVias").size());
    }

    /** 12 dp of top padding is 24 px at twice the baseline density. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void closedSpinnerPaddingScalesWithDensity() {
        SecondCopyActivity a = start();
        // getSelectedView is the closed spinner's view, whose top padding is the value under test.
        assertEquals(24, ((Spinner) a.findViewById(R.id.second_copy_spinner)).getSelectedView().getPaddingTop());
    }
}
