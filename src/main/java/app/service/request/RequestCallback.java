/*
 * The four outcomes a service call reports back. The error routing is pinned down by
 * RequestRulesTest's handleError test.
 */
package app.service.request;

import com.android.volley.VolleyError;

/**
 * Outcome of a service call. BaseService.handleError sends auth failures to onSessionExpired and
 * connection failures to onNoConnection.
 */
public interface RequestCallback {
    void onSessionExpired();

    void onNoConnection();

    void onError(VolleyError error);

    void onSuccess(Object response);
}
