/*
 * Drives the login screen. A button click runs login, which checks both fields, resets the
 * session, saves the typed credentials and asks TokenManager for a token. A success fades the
 * loading view out and replaces this screen with the vehicle search. Every failure or recovery
 * answer is shown as a dialog only after the fade ends. All requests carry TAG, so onDestroy can
 * cancel the ones still pending.
 */
package br.com.quaterix.frota.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.application.ApplicationSingleton;
import br.com.quaterix.frota.custom.LoadingView;
import br.com.quaterix.frota.vehicle.search.SearchVehicleActivity;

import app.prefs.SessionPrefs;
import app.service.AccountService;
import app.service.request.DialogFactory;
import app.service.request.RequestCallback;
import app.session.AuthCallback;
import app.session.TokenManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Login screen: stores the typed credentials, gets a token with them and opens the home screen.
 * The "forgot password" link asks the backend to recover the typed login's password.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Request tag shared by the token and recovery calls. It has to match the tag cancelled in
     * onDestroy.
     */
    private static final String TAG = "LoginActivity";

    private EditText loginInput;
    private EditText passwordInput;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginInput = (EditText) findViewById(R.id.login_input);
        passwordInput = (EditText) findViewById(R.id.password_input);
        loadingView = (LoadingView) findViewById(R.id.loading);

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoverPassword();
            }
        });
    }

    private void login() {
        // The login is trimmed but the password is not, so spaces typed around a password are kept
        // as part of it.
        String login = loginInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // Both fields are checked before returning so both errors show at once. Nothing is stored
        // or sent when either field is empty.
        if (login.isEmpty()) {
            loginInput.setError(getString(R.string.login_field_required));
        }
        if (password.isEmpty()) {
            passwordInput.setError(getString(R.string.login_field_required));
        }
        if (login.isEmpty() || password.isEmpty()) {
            return;
        }

        // A new login starts a new session, so a token saved for earlier credentials is not reused.
        SessionPrefs.clear(this);
        // The credentials must be saved before fetchToken, because it builds its Basic header from
        // SessionPrefs rather than from these locals.
        SessionPrefs.setUserLogin(this, login);
        SessionPrefs.setUserPwd(this, password);

        loadingView.fadeIn(null);
        TokenManager.fetchToken(this, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                loadingView.fadeOut(new LoadingView.Callback() {
                    @Override
                    public void run() {
                        startActivity(new Intent(LoginActivity.this, SearchVehicleActivity.class));
                        // finish keeps the login screen out of the back stack, so Back from the
                        // search screen does not return here.
                        finish();
                    }
                });
            }

            @Override
            public void onError(VolleyError error) {
                // NetworkError also covers its subclass NoConnectionError, so any failure to reach
                // the server gets the no-connection text.
                if (error instanceof NetworkError) {
                    showAfterLoading(getString(R.string.error_title), getString(R.string.error_no_connection_message));
                } else if (error instanceof AuthFailureError) {
                    showAfterLoading(getString(R.string.error_title), getString(R.string.login_invalid_credentials));
                } else {
                    showErrorAfterLoading(error);
                }
            }
        }, TAG);
    }

    private void recoverPassword() {
        String login = loginInput.getText().toString().trim();
        if (login.isEmpty()) {
            loginInput.setError(getString(R.string.login_field_required));
            return;
        }

        loadingView.fadeIn(null);
        // JSONObject.quote adds the quotes and escapes, so the login gestor gives
        // {"login":"gestor"} and a quote inside a login cannot break the JSON.
        String body = "{\"login\":" + JSONObject.quote(login) + "}";
        AccountService.recoverPassword(this, login, body, new RequestCallback() {
            @Override
            public void onSessionExpired() {
                // No session exists yet on this screen, so a session-expiry route is reported as a
                // generic error.
                showAfterLoading(getString(R.string.error_title), getString(R.string.error_generic_message));
            }

            @Override
            public void onNoConnection() {
                showAfterLoading(getString(R.string.error_title), getString(R.string.error_no_connection_message));
            }

            @Override
            public void onError(VolleyError error) {
                showErrorAfterLoading(error);
            }

            @Override
            public void onSuccess(Object response) {
                showAfterLoading(getString(R.string.login_forgot_password), getString(R.string.login_recover_password_sent));
            }
        }, TAG);
    }

    /**
     * Showing the dialog in the fade's callback means it appears only once the loading view is
     * gone.
     */
    private void showAfterLoading(final String title, final String message) {
        loadingView.fadeOut(new LoadingView.Callback() {
            @Override
            public void run() {
                DialogFactory.createMessageDialog(LoginActivity.this, title, message).show();
            }
        });
    }

    private void showErrorAfterLoading(final VolleyError error) {
        loadingView.fadeOut(new LoadingView.Callback() {
            @Override
            public void run() {
                DialogFactory.createErrorDialog(LoginActivity.this, error).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled Volley requests skip their listeners, so no callback reaches this destroyed
        // activity.
        ApplicationSingleton.getInstance().getRequestQueue().cancelAll(TAG);
        super.onDestroy();
    }
}
