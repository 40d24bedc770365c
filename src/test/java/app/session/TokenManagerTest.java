/*
 * Exercises fetchToken against the backend, counting the tokens the backend has issued to tell
 * reuse from renewal.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.fail;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;

import com.android.volley.VolleyError;

import org.junit.Test;

public class TokenManagerTest extends BackendTest {

    /**
     * Turns the callback into a return value. await runs the main looper until onSuccess has
     * filled the slot, and any error fails the test.
     */
    private String fetch() {
        String[] token = new String[1];
        TokenManager.fetchToken(app, new AuthCallback() {
            public void onSuccess(String t) {
                token[0] = t;
            }

            public void onError(VolleyError error) {
                fail(String.valueOf(error));
            }
        }, "test");
        await(() -> token[0] != null);
        return token[0];
    }

    @Test
    public void reusesAFreshTokenAndRenewsAStaleOrClearedOne() {
        String first = fetch();
        assertEquals(first, SessionPrefs.getToken(app));
        assertEquals(1, SessionPrefs.getProductId(app));
        assertEquals(first, fetch());
        assertEquals(1, backend.tokens.size());

        // Backdating by the lifetime plus 1000 ms makes the age about 1,801,000 ms, past the
        // 1,800,000 ms limit, so a second token is issued.
        SessionPrefs.setTokenLastSaveDate(app, System.currentTimeMillis() - TokenManager.TOKEN_LIFETIME_MS - 1000);
        String renewed = fetch();
        assertNotEquals(first, renewed);
        assertEquals(2, backend.tokens.size());

        // An empty token is renewed even though its save date is fresh.
        SessionPrefs.setToken(app, "");
        assertNotEquals(renewed, fetch());
        assertEquals(3, backend.tokens.size());
    }
}
