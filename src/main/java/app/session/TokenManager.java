/*
 * fetchToken answers at once from SessionPrefs or, when the saved token is unusable, requests a
 * new one with Basic auth through AccountService and stores it with its save time. So the callback
 * can run before fetchToken returns or later from the listener, and callers must allow for both.
 */
package app.session;

import android.content.Context;
import android.util.Base64;

import app.prefs.SessionPrefs;
import app.service.AccountService;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Hands out the session token, asking the backend for a new one with the stored login and
 * password once the saved one is older than TOKEN_LIFETIME_MS.
 */
public class TokenManager {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms: a token saved 29 minutes ago is reused, and one saved 31
     * minutes ago is renewed.
     */
    public static final long TOKEN_LIFETIME_MS = 30 * 60 * 1000L;

    public static void fetchToken(final Context context, final AuthCallback callback, String tag) {
        String token = SessionPrefs.getToken(context);
        long savedAt = SessionPrefs.getTokenLastSaveDate(context);
        if (savedAt != -1 && !token.isEmpty() && System.currentTimeMillis() - savedAt < TOKEN_LIFETIME_MS) {
            callback.onSuccess(token);
            return;
        }

        String credentials = SessionPrefs.getUserLogin(context) + ":" + SessionPrefs.getUserPwd(context);
        // NO_WRAP keeps the encoded credentials free of line breaks, which a header value cannot
        // hold.
        String authorization = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        AccountService.generateToken(context, authorization, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optString gives "" when the field is absent, and an empty token fails the reuse
                // check, so the next call asks again.
                String newToken = response.optString("token");
                SessionPrefs.setToken(context, newToken);
                SessionPrefs.setTokenLastSaveDate(context, System.currentTimeMillis());
                SessionPrefs.setProductId(context, response.optInt("produtoId"));
                callback.onSuccess(newToken);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }, tag);
    }
}
