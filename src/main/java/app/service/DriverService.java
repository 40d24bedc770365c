/*
 * Sends driver requests after getting a token from TokenManager.fetchToken. changeStatus posts a
 * DriverInfoDTO serialized by Gson, and getData reads a driver's data using the matricula as a
 * query parameter. In both methods the request is built and queued only inside the token success
 * callback, and the token is sent as X-Auth-Token via buildAuthHeaders. Every outcome, including a
 * token failure, lands on the caller's RequestCallback, with errors sorted by handleError.
 */
package app.service;

import android.content.Context;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.driver.DriverInfoDTO;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import app.service.request.RequestCallback;
import app.service.request.SafeJsonRequest;
import app.service.request.UrlBuilder;
import app.session.AuthCallback;
import app.session.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DriverService extends BaseService {

    /**
     * The status change is a POST through SafeJsonRequest, so enqueue gives it no retry and a
     * single timeout or failure is reported once.
     */
    public static void changeStatus(final Context context, final DriverInfoDTO driverInfo, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_driver_change_status);

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
                String url = urlBuilder.buildUrl();

                // The whole DTO becomes the request body, and Gson's default settings leave out
                // any null fields.
                String requestBody = new Gson().toJson(driverInfo);

                Request request = new SafeJsonRequest(
                        Request.Method.POST,
                        url,
                        requestBody,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                callback.onSuccess(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                handleError(error, callback);
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return buildAuthHeaders(token);
                    }
                };
                enqueue(request, tag);
            }

            // No request is sent when the token cannot be obtained; the token error goes through
            // handleError just as a request failure would.
            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }

    /**
     * Takes the matricula before the context, unlike the other service methods, so callers must
     * keep that argument order; the response is a single JSON object.
     */
    public static void getData(final String matricula, final Context context, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_driver_get_data);

                HashMap<String, String[]> queryParams = new HashMap<>();
                // The matricula is passed to UrlBuilder as given, so a null value becomes a
                // one-element array holding null.
                queryParams.put("matricula", new String[]{matricula});

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, queryParams);
                String url = urlBuilder.buildUrl();

                // This is a GET, so enqueue allows one retry with a longer timeout, and the same
                // captured token is sent on both attempts.
                Request request = new JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                callback.onSuccess(response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                handleError(error, callback);
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() {
                        return buildAuthHeaders(token);
                    }
                };
                enqueue(request, tag);
            }

            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }
}
