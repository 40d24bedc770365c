/*
 * Wraps the account endpoints as static methods that build a URL from the domain and endpoint
 * string resources with UrlBuilder and hand a Volley request to BaseService.enqueue. getBalance
 * first obtains a token through TokenManager.fetchToken and sends it as the X-Auth-Token header.
 * generateToken and recoverPassword go straight to the network without a token. Failures in
 * getBalance and recoverPassword are sorted by BaseService.handleError into the RequestCallback
 * methods, while generateToken passes results to the caller's raw Volley listeners.
 */
package app.service;

import android.content.Context;

import br.com.quaterix.frota.R;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import app.service.request.RequestCallback;
import app.service.request.UrlBuilder;
import app.session.AuthCallback;
import app.session.TokenManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountService extends BaseService {

    public static void getBalance(final Context context, final RequestCallback callback, String tag) {
        // A failure to get a token is routed through handleError before any request is built, so
        // the balance endpoint is only called once a token is in hand.
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_account_get_balance);

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
                String url = urlBuilder.buildUrl();

                Request request = new JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // An exception thrown by the caller's onSuccess is wrapped in a
                                // plain VolleyError, which matches neither the auth branch nor the
                                // network branch of handleError and so reaches callback.onError.
                                try {
                                    callback.onSuccess(response);
                                } catch (Exception e) {
                                    handleError(new VolleyError(e), callback);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                handleError(error, callback);
                            }
                        }
                ) {
                    // Volley asks for the headers on each attempt and reuses the token captured
                    // from fetchToken, so the one retry given to GET requests sends the same
                    // token.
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

    /**
     * Sends the caller's Authorization value as the only header on a POST with no body. Being a
     * POST, it gets no retries, and success and errors go to the given listeners without passing
     * through handleError.
     */
    public static void generateToken(Context context, final String authorizationHead, final Response.Listener listener, final Response.ErrorListener errorListener, String tag) {
        String domain = context.getString(R.string.service_domain);
        String endpoint = context.getString(R.string.service_account_post_generate_token);

        UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
        String url = urlBuilder.buildUrl();

        Request request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                listener,
                errorListener
        ) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", authorizationHead);
                return headers;
            }
        };

        enqueue(request, tag);
    }

    public static void recoverPassword(Context context, String username, String jsonPayload, final RequestCallback callback, String tag) {
        String domain = context.getString(R.string.service_domain);
        String endpoint = context.getString(R.string.service_account_post_recover_password);

        // The username is the single path parameter handed to UrlBuilder; the JSON payload string
        // is sent unchanged as the POST body, with no auth header.
        String[] pathParams = { username };
        UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, pathParams, null);
        String url = urlBuilder.buildUrl();

        Request request = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonPayload,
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
        );

        enqueue(request, tag);
    }
}
