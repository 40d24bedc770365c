/*
 * Holds the helpers shared by the service classes: the token header map, queuing with a per-method
 * retry policy and a tag, and mapping Volley errors to RequestCallback methods.
 */
package app.service;

import br.com.quaterix.frota.application.ApplicationSingleton;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import app.service.request.RequestCallback;

import java.util.HashMap;
import java.util.Map;

public class BaseService {

    /**
     * Returns a new map on each call holding only X-Auth-Token, so a caller may add to it without
     * affecting other requests.
     */
    protected static Map<String, String> buildAuthHeaders(String token) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Auth-Token", token);
        return headers;
    }

    protected static void enqueue(Request request, String tag) {
        // GET requests are retried once, all other methods are not retried
        DefaultRetryPolicy retryPolicy = request.getMethod() == Request.Method.GET
                ? new DefaultRetryPolicy(30000, 1, 2f)
                : new DefaultRetryPolicy(30000, 0, 2f);

        // With a 30000 ms timeout and a backoff multiplier of 2, DefaultRetryPolicy grows the
        // timeout by 30000 × 2, so a GET's second attempt may wait up to 90000 ms.
        request.setRetryPolicy(retryPolicy);
        // The tag lets callers cancel every request queued under it with RequestQueue.cancelAll.
        request.setTag(tag);
        ApplicationSingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Auth failures go to onSessionExpired and connection or network failures go to onNoConnection.
     * Only other errors reach onError.
     */
    public static void handleError(VolleyError error, RequestCallback callback) {
        if (error instanceof AuthFailureError) {
            callback.onSessionExpired();
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            callback.onNoConnection();
        } else {
            callback.onError(error);
        }
    }
}
