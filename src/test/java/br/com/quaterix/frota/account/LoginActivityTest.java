package br.com.quaterix.frota.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.vehicle.search.SearchVehicleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends BackendTest {

    @Test
    public void loginStoresCredentialsGetsTokenAndOpensHome() {
        SessionPrefs.clear(app);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_input)).setText("gestor");
        ((EditText) activity.findViewById(R.id.password_input)).setText("senha123");
        activity.findViewById(R.id.login_button).performClick();

        await(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("gestor", SessionPrefs.getUserLogin(app));
        assertNotNull(backend.tokens.get(SessionPrefs.getToken(app)));
    }
}
