/*
 * Wraps Volley's JSON object request so that answers without a body still reach the success
 * listener.
 */
package app.service.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A JsonObjectRequest that delivers a success answer with an empty body as an empty JSONObject
 * instead of a ParseError.
 */
public class SafeJsonRequest extends JsonObjectRequest {

    public SafeJsonRequest(int method, String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        // A null body and a zero-length body both take this path. Cache headers are still read, so
        // caching follows the server's headers.
        if (response.data == null || response.data.length == 0) {
            return Response.success(new JSONObject(), HttpHeaderParser.parseCacheHeaders(response));
        }
        // Any other body is parsed as usual, so malformed JSON still fails.
        return super.parseNetworkResponse(response);
    }
}
