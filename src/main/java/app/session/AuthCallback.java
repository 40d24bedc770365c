/*
 * Receives either the token that fetchToken settles on or the failed request's Volley error.
 */
package app.session;

import com.android.volley.VolleyError;

public interface AuthCallback {
    void onSuccess(String token);

    void onError(VolleyError error);
}
