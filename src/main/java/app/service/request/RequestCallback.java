package app.service.request;

import com.android.volley.VolleyError;

/**
 * Outcome of a service call. BaseService.handleError sends auth failures to onStart (session
 * expired) and connection failures to onFinish (no connection).
 */
public interface RequestCallback {
    void onStart();

    void onFinish();

    void onError(VolleyError error);

    void onSuccess(Object response);
}
