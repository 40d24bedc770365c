/*
 * Wraps a set of vehicle and card HTTP endpoints as static methods. Each method first asks
 * TokenManager for a token and only then builds and enqueues a Volley request. Every method
 * follows the same path: it reads the service_domain string resource and one endpoint path
 * resource, hands them to UrlBuilder with any path values or parameter map, and creates a GET or
 * POST request whose headers come from buildAuthHeaders with the fetched token. Responses go
 * straight to the caller's RequestCallback. A failure of either the token fetch or the request
 * itself goes through handleError to that same callback, and the caller's tag is passed to both
 * fetchToken and enqueue.
 */
package app.service;

import android.content.Context;

import app.service.request.RequestCallback;
import app.service.request.SafeJsonRequest;
import app.service.request.UrlBuilder;
import app.session.AuthCallback;
import app.session.TokenManager;

import br.com.quaterix.frota.R;
import br.com.quaterix.frota.model.card.CardStatusDTO;
import br.com.quaterix.frota.model.vehicle.ChangeLimitDTO;
import br.com.quaterix.frota.model.vehicle.ReleaseRestrictionsDTO;
import br.com.quaterix.frota.model.vehicle.RequestProductDTO;
import br.com.quaterix.frota.model.vehicle.RequestSecondCopyDTO;
import br.com.quaterix.frota.model.vehicle.ReserveCardDTO;
import br.com.quaterix.frota.model.vehicle.statement.daily.RequestDailyReportDTO;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own. Every method is static and relies on the inherited helpers
 * handleError, buildAuthHeaders and enqueue, so two calls never share anything but what those
 * helpers and TokenManager keep.
 */
public class VehicleApi extends BaseService {

    /**
     * Sends a GET with the card value under the "identificacao" key and delivers the JSON object
     * response unchanged. Nothing is sent until fetchToken reports success, so the callback fires
     * once, either from the request or from the token failure.
     */
    public static void loadVehicleByCard(final Context context, final String card, final RequestCallback callback, final String tag) {
        // The whole request is built inside onSuccess because the token only exists there; the
        // anonymous request below captures it as a final local, which is why it can be read later
        // in getHeaders.
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                // The domain and path are joined with plain string concatenation, so no separator
                // is inserted between them and the two resources must line up on their own.
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_by_card);
                Map<String, String[]> params = new HashMap<>();
                // The parameter map holds an array per key, so a single value still has to be
                // wrapped in a one-element array.
                params.put("identificacao", new String[]{card});

                // The null second argument means no path values are added here; only the parameter
                // map carries the card.
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, params);
                // A JsonObjectRequest without a body argument is a GET here. If the response body
                // is not a JSON object, Volley treats it as a parse error and calls the error
                // listener instead of onResponse.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
                    // Volley calls getHeaders when it dispatches the request, so the headers use
                    // the token captured at build time; a token obtained later does not reach a
                    // request that is already queued.
                    @Override
                    public Map<String, String> getHeaders() {
                        return buildAuthHeaders(token);
                    }
                };
                // The same tag given to fetchToken is used here, so the token step and the request
                // it leads to are grouped under one tag.
                enqueue(request, tag);
            }

            // On token failure no request is built at all, and the caller gets the error through
            // the same handleError path as a failed request.
            @Override
            public void onError(VolleyError error) {
                handleError(error, callback);
            }
        }, tag);
    }
    /**
     * Same flow as loadVehicleByCard: the plate goes under the same "identificacao" key, and only
     * the path resource differs, so the endpoint alone decides how the value is read.
     */
    public static void loadVehicleByPlate(final Context context, final String plate, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_by_plate);
                Map<String, String[]> params = new HashMap<>();
                params.put("identificacao", new String[]{plate});

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, params);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * Sends a GET for a vehicle's statement, with the id under the "veiculoId" key, and passes the
     * JSON object response through unchanged.
     */
    public static void loadStatement(final Context context, final long vehicleId, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_statement);
                Map<String, String[]> params = new HashMap<>();
                // Concatenating with the empty string turns the primitive long into its decimal
                // text, for example 1234 becomes "1234".
                params.put("veiculoId", new String[]{"" + vehicleId});

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, params);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * Takes the card before the context, the reverse of the other methods, so callers must mind
     * the argument order.
     */
    public static void loadCardData(final String card, final Context context, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_card_get_data);

                // Here the card goes in UrlBuilder's second argument as a one-element array rather
                // than in the parameter map, unlike loadVehicleByCard.
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{card}, null);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * Sends a GET with no path values and no parameters and hands the caller the response as a
     * JSONArray, not a JSONObject.
     */
    public static void loadSecondCopyReasons(final Context context, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_second_copy_reasons);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, null);

                // JsonArrayRequest requires the top-level response to be a JSON array; an object
                // body ends up in the error listener as a parse error.
                JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * The id is a boxed Long, unlike the primitive long used elsewhere, so it can arrive as null.
     */
    public static void loadRestrictionTypes(final Context context, final Long vehicleId, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_types_restriction);

                // String.valueOf on a boxed Long uses the Object overload, so a null id becomes
                // the text "null" instead of throwing; 42 becomes "42".
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{String.valueOf(vehicleId)}, null);

                // Response here is the imported Volley class, the same type spelled out in full in
                // the other methods.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * Sends a GET with no vehicle id or parameters and delivers the reply to the caller as a
     * JSONArray.
     */
    public static void loadReserveCards(final Context context, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_reserve_card);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, null);

                JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, urlBuilder.buildUrl(), new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the daily report request object serialized as JSON and delivers the JSON object reply.
     */
    public static void requestDailyReport(final Context context, final RequestDailyReportDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_daily_report);
                // The DTO is serialized inside onSuccess, at the moment the token arrives, not
                // when requestDailyReport is called, so changes made to dto in between are sent. A
                // new Gson instance is created on every call.
                String body = new Gson().toJson(dto);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, null);

                // Passing the String body makes Volley send it as the request body with a JSON
                // content type; the reply is still parsed as a JSON object.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the serialized ReleaseRestrictionsDTO. It uses SafeJsonRequest rather than a plain
     * JsonObjectRequest, and the result is still delivered as a JSONObject.
     */
    public static void releaseRestrictions(final Context context, final ReleaseRestrictionsDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_post_release_restrictions);

                String body = new Gson().toJson(dto);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, null);

                // SafeJsonRequest is assigned to a JsonObjectRequest variable, so it is a subclass
                // of it, and the anonymous class below subclasses it again only to add the auth
                // headers.
                JsonObjectRequest request = new SafeJsonRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the serialized CardStatusDTO to the card status path. Like releaseRestrictions and
     * requestProducts, it goes through SafeJsonRequest.
     */
    public static void changeCardStatus(final Context context, final CardStatusDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_card_change_status);
                // Building the URL before the body has no effect on the result; the two steps do
                // not depend on each other.
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, null);
                String body = new Gson().toJson(dto);
                JsonObjectRequest request = new SafeJsonRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * GETs a vehicle's products and, unlike the other methods, unwraps the reply before handing it
     * to the callback, which receives a JSONArray.
     */
    public static void loadProducts(final Context context, final long vehicleId, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_get_products);
                Map<String, String[]> params = new HashMap<>();
                params.put("veiculoId", new String[]{String.valueOf(vehicleId)});
                // A fixed size of 1000 is sent with the vehicle id, and only this one request is
                // made; no further page is asked for here.
                params.put("size", new String[]{String.valueOf(1000)});
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, null, params);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlBuilder.buildUrl(), new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The product list comes wrapped in the page's "content" array
                        try {
                            // getJSONArray throws if "content" is missing or is not an array, for
                            // example when the reply is {"content": null}.
                            callback.onSuccess(response.getJSONArray("content"));
                        } catch (Exception e) {
                            // Wrapping the exception in a VolleyError lets a malformed reply reach
                            // the caller through the same handleError path as a network failure,
                            // so onSuccess is never called with partial data.
                            handleError(new VolleyError(e), callback);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the serialized ReserveCardDTO, with the vehicle id as a path value and not in the
     * body, and returns the JSON object reply.
     */
    public static void reserveCard(final Context context, final long vehicleId, final ReserveCardDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_post_reserve_card);

                // The id goes in UrlBuilder's second argument as a one-element array, for example
                // 7 becomes {"7"}.
                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{String.valueOf(vehicleId)}, null);
                String body = new Gson().toJson(dto);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * Same shape as reserveCard: the id is a path value, the DTO is the JSON body, and a plain
     * JsonObjectRequest is used. Only the path resource and the DTO type differ.
     */
    public static void requestSecondCopy(final Context context, final long vehicleId, final RequestSecondCopyDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_post_second_copy);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{String.valueOf(vehicleId)}, null);
                String body = new Gson().toJson(dto);

                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the serialized RequestProductDTO for one vehicle, with the id as a path value, and
     * parses the reply through SafeJsonRequest like the other two SafeJsonRequest calls.
     */
    public static void requestProducts(final Context context, final long vehicleId, final RequestProductDTO dto, final RequestCallback callback, final String tag) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                String path = context.getString(R.string.service_vehicle_post_products);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{String.valueOf(vehicleId)}, null);
                String body = new Gson().toJson(dto);

                JsonObjectRequest request = new SafeJsonRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
     * POSTs the serialized ChangeLimitDTO for one vehicle. The trailing cota flag comes after the
     * tag and picks which limit endpoint is called.
     */
    public static void updateLimit(final Context context, final long vehicleId, final ChangeLimitDTO dto, final RequestCallback callback, final String tag, final boolean cota) {
        TokenManager.fetchToken(context, new AuthCallback() {
            @Override
            public void onSuccess(String token) {
                String domain = context.getString(R.string.service_domain);
                // The id, body and headers are the same in both cases, so only the path resource
                // changes: true selects service_vehicle_post_change_limit_cota and false selects
                // service_vehicle_post_change_limit.
                String path = cota ? context.getString(R.string.service_vehicle_post_change_limit_cota) : context.getString(R.string.service_vehicle_post_change_limit);

                UrlBuilder urlBuilder = new UrlBuilder(domain + path, new String[]{String.valueOf(vehicleId)}, null);
                String body = new Gson().toJson(dto);

                // Unlike the three SafeJsonRequest endpoints, this uses a plain JsonObjectRequest,
                // so a reply that is not a JSON object goes to the error listener.
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, urlBuilder.buildUrl(), body, new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error, callback);
                    }
                }) {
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
