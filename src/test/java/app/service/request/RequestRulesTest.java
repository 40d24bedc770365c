/*
 * Unit checks of the request helpers under Robolectric, which supplies Android's Uri encoder off a
 * device. Each test drives one helper directly with fixed input and compares the exact output.
 */
package app.service.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.service.BaseService;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    @Test
    public void urlBuilderAppendsEncodedPathSegmentsAndQuery() {
        // A LinkedHashMap keeps insertion order, so the expected query string can be written out
        // exactly.
        Map<String, String[]> query = new LinkedHashMap<>();
        query.put("identificacao", new String[] {"ABC 1/2", "ç"});
        query.put("size", new String[] {"10"});
        // Trace: the path "ab c/1" gives ab%20c%2F1, the two identificacao values give two pairs,
        // and ç is encoded as its UTF-8 bytes.
        assertEquals("http://h/api/card/ab%20c%2F1?identificacao=ABC%201%2F2&identificacao=%C3%A7&size=10",
                new UrlBuilder("http://h/api/card", new String[] {"ab c/1"}, query).buildUrl());
        // With no path and no query, the base URL comes back unchanged.
        assertEquals("http://h/api/x", new UrlBuilder("http://h/api/x", null, null).buildUrl());
    }

    @Test
    public void safeJsonRequestTakesAnEmptyBodyAsAnEmptyObject() throws Exception {
        // Null listeners are enough because only the parse step runs and nothing is delivered.
        SafeJsonRequest request = new SafeJsonRequest(Request.Method.POST, "http://h/api/x", "{}", null, null);
        Response<JSONObject> empty = request.parseNetworkResponse(new NetworkResponse(new byte[0]));
        assertTrue(empty.isSuccess());
        // Length 0 shows that the empty body became an empty object rather than a ParseError.
        assertEquals(0, empty.result.length());
        Response<JSONObject> full = request.parseNetworkResponse(new NetworkResponse("{\"id\":7}".getBytes("UTF-8")));
        assertEquals(7, full.result.getInt("id"));
    }

    @Test
    public void handleErrorSendsAuthToStartConnectionToFinishOthersToError() {
        StringBuilder routes = new StringBuilder();
        RequestCallback callback = new RequestCallback() {
            public void onSessionExpired() {
                routes.append("start ");
            }

            public void onNoConnection() {
                routes.append("finish ");
            }

            public void onError(VolleyError error) {
                routes.append("error ");
            }

            public void onSuccess(Object response) {
            }
        };
        // The array order fixes the expected route string: auth first, then the two connection
        // errors, then the server and timeout errors.
        for (VolleyError error : new VolleyError[] {new AuthFailureError(), new NoConnectionError(),
                new com.android.volley.NetworkError(), new ServerError(), new TimeoutError()}) {
            BaseService.handleError(error, callback);
        }
        assertEquals("start finish finish error error ", routes.toString());
    }
}
