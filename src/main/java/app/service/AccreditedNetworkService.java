/*
 * Calls the accredited-network endpoints: nearby establishments, establishment indication, route
 * posting and the fuel list. Each method first waits for TokenManager.fetchToken. Inside its
 * success callback it builds the URL from string resources with UrlBuilder, attaches the token
 * through buildAuthHeaders and enqueues the request via BaseService, so nothing is sent if no
 * token is obtained. Array endpoints use JsonArrayRequest and object endpoints use
 * JsonObjectRequest or SafeJsonRequest, with POST bodies produced by Gson from the given DTO.
 * Every response and error ends up on the caller's RequestCallback, with errors sorted by
 * handleError.
 */
package app.service;

import android.content.Context;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.accredited_network.EstablishmentDTO;
import br.com.quaterix.frota.model.accredited_network.RouteRequestDTO;
import br.com.quaterix.frota.model.vehicle.VehicleDTO;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import app.service.request.RequestCallback;
import app.service.request.SafeJsonRequest;
import app.service.request.UrlBuilder;
import app.session.AuthCallback;
import app.session.TokenManager;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccreditedNetworkService extends BaseService {

    /**
     * Sends the coordinates as latitude and longitude query parameters and adds vehicleId only
     * when a vehicle is given, so a null vehicle sends just the two coordinates.
     */
    public static void getEstablishments(final Context context, final double latitude, final double longitude, final VehicleDTO vehicle, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                // BigDecimal.valueOf goes through Double.toString, so rounding starts from the
                // double's shortest decimal form rather than its exact binary value.
                final BigDecimal bdLatitude = BigDecimal.valueOf(latitude);
                final BigDecimal bdLongitude = BigDecimal.valueOf(longitude);
                // Coordinates are rounded to five decimals with half-even rounding: -23.5505199
                // becomes -23.55052, and the tie 1.234565 becomes 1.23456 because the kept digit 6
                // is even. With scale 5, BigDecimal.toString always prints plain notation and
                // never an exponent.
                String strBlatitude = bdLatitude.setScale(5, BigDecimal.ROUND_HALF_EVEN).toString();
                String strBlongitude = bdLongitude.setScale(5, BigDecimal.ROUND_HALF_EVEN).toString();

                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_accredited_network_get_establishments);

                HashMap<String, String[]> queryParams = new HashMap<>();
                queryParams.put("latitude", new String[]{strBlatitude});
                queryParams.put("longitude", new String[]{strBlongitude});
                if (vehicle != null) {
                    // The vehicle ID is turned into text with String.valueOf; each query value is
                    // a one-element array to fit the String-array-per-key map.
                    queryParams.put("vehicleId", new String[]{String.valueOf(vehicle.getId())});
                }

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, queryParams);
                String url = urlBuilder.buildUrl();

                // This is a GET, so enqueue gives it one retry; the response is parsed as a JSON
                // array and passed unchanged to onSuccess.
                Request request = new JsonArrayRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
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

            // Token failures take the same handleError path as request failures, so the caller
            // handles both through one set of callbacks.
            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }

    /**
     * Serializes the establishment with Gson into a POST body and sends it with SafeJsonRequest.
     * Being a POST, it is not retried, so a timeout is reported once through handleError.
     */
    public static void indicateEstablishment(final Context context, final EstablishmentDTO establishment, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_accredited_network_post_indicate_establishment);

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
                String url = urlBuilder.buildUrl();

                // A new Gson instance with default settings is used, so any null fields of the DTO
                // are left out of the body.
                String requestBody = new Gson().toJson(establishment);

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

            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }

    /**
     * Posts the route DTO, serialized by Gson, with a plain JsonObjectRequest and expects a JSON
     * object back; like the other POSTs it has no retry.
     */
    public static void postRoute(final Context context, final RouteRequestDTO route, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_accredited_network_post_route);

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
                String url = urlBuilder.buildUrl();

                String requestBody = new Gson().toJson(route);

                Request request = new JsonObjectRequest(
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

            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }

    /**
     * Fetches the fuel list with no path or query parameters; the JSON array in the answer goes to
     * onSuccess unchanged.
     */
    public static void getFuels(final Context context, final RequestCallback callback, String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(final String token) {
                String domain = context.getString(R.string.service_domain);
                String endpoint = context.getString(R.string.service_accredited_network_get_fuels);

                UrlBuilder urlBuilder = new UrlBuilder(domain + endpoint, null, null);
                String url = urlBuilder.buildUrl();

                Request request = new JsonArrayRequest(
                        Request.Method.GET,
                        url,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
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
                    // Builds a new header map on each call that holds only the token; no content
                    // type or other header is added here.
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
