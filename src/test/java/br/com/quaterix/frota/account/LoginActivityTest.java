/*
 * Drives the login screen through its buttons against the backend. Results are read from the
 * dialogs shown, the next activity started, SessionPrefs and the backend's token and
 * password-request records.
 */
package br.com.quaterix.frota.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.vehicle.search.SearchVehicleActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LoginActivityTest extends BackendTest {

    private LoginActivity activity;

    @Before
    public void openLogin() {
        // Runs after BackendTest's @Before, so it undoes the login stored there;
        // emptyFieldShowsItsErrorAndSendsNothing relies on that.
        SessionPrefs.clear(app);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(String login, String password) {
        ((EditText) activity.findViewById(R.id.login_input)).setText(login);
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
    }

    /** Waits for a dialog and returns its message. */
    public static String dialogMessage() {
        // Waits for the dialog to be showing, not just created, since the activity shows it only
        // after the loading fade.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // android.R.id.message is the AlertDialog's message text view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loginStoresCredentialsGetsTokenAndOpensHomeOrShowsBadCredentials() {
        type("gestor", "errada");
        activity.findViewById(R.id.login_button).performClick();
        assertEquals(activity.getString(R.string.login_invalid_credentials), dialogMessage());
        // No token issued and no next activity: a rejected login leaves the user on this screen.
        assertTrue(backend.tokens.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowDialog.getLatestDialog().dismiss();
        type("gestor", "senha123");
        activity.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        // The lambda stores the started intent as it polls, since getNextStartedActivity consumes
        // it.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SearchVehicleActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("gestor", SessionPrefs.getUserLogin(app));
        assertEquals("senha123", SessionPrefs.getUserPwd(app));
        // The stored token must be one the backend actually issued.
        assertNotNull(backend.tokens.get(SessionPrefs.getToken(app)));
    }

    @Test
    public void recoverPasswordSendsTheTypedLoginAndConfirms() {
        // The empty password does not matter here, because recovery checks only the login.
        type("gestor", "");
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals(activity.getString(R.string.login_recover_password_sent), dialogMessage());
        assertEquals(1, backend.passwordRequests.size());
        assertEquals("gestor", backend.passwordRequests.get(0).get("login").getAsString());
    }

    @Test
    public void emptyFieldShowsItsErrorAndSendsNothing() {
        type("gestor", "");
        activity.findViewById(R.id.login_button).performClick();
        // One looper round lets any posted work run before the checks that nothing was sent or
        // shown.
        await(() -> true);
        assertNotNull(((EditText) activity.findViewById(R.id.password_input)).getError());
        assertTrue(backend.tokens.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
        // The typed login is not stored, because login returns before saving when a field is
        // empty.
        assertEquals("", SessionPrefs.getUserLogin(app));
    }
}
