/*
 * Checks that LocationActivity answers from the fix cached in Hawk when gpsTime is under five
 * minutes old. In that case it finishes at once with RESULT_OK and the location in the
 * "keyLocation" extra. Otherwise it registers for a device update, returns that fix and writes it
 * back to the cache. gpsOn and gpsFix are inherited from BackendTest and give the shadow
 * LocationManager used for the device side.
 */
package br.com.quaterix.frota.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;

import br.com.quaterix.frota.BackendTest;

import com.orhanobut.hawk.Hawk;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationActivityTest extends BackendTest {

    @Test
    public void fixCachedUnderFiveMinutesIsReusedAndAnOlderOneIsRenewedFromTheDevice() {
        LocationManager manager = gpsOn();
        Hawk.put("lastGpsLocationLat", -23.5);
        Hawk.put("lastGpsLocationLng", -46.6);

        // Two minutes old: answered at once, the device not asked (it has no fix yet).
        Hawk.put("gpsTime", new Date(new Date().getTime() - 2 * 60000));
        LocationActivity cached = Robolectric.buildActivity(LocationActivity.class).setup().get();
        assertTrue(cached.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cached).getResultCode());
        assertEquals(-23.5, location(cached).getLatitude(), 0);
        // No registered listener shows that the device was never asked.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());

        // Seven minutes old: waits for the device's fix, returns it and caches it.
        Hawk.put("gpsTime", new Date(new Date().getTime() - 7 * 60000));
        LocationActivity stale = Robolectric.buildActivity(LocationActivity.class).setup().get();
        assertFalse(stale.isFinishing());
        // There is exactly one listener, so the stale case asks the device once and waits.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        gpsFix(manager, -22.9, -47.06);
        await(stale::isFinishing);
        assertEquals(-22.9, location(stale).getLatitude(), 0);
        assertEquals(-22.9, (double) Hawk.get("lastGpsLocationLat"), 0);
        // gpsTime is renewed to within the last minute, which restarts the five-minute window for
        // later calls.
        assertTrue(new Date().getTime() - Hawk.<Date>get("gpsTime").getTime() < 60000);
    }

    /**
     * Reads the Location the activity put into its result intent under "keyLocation".
     */
    private static Location location(Activity activity) {
        return shadowOf(activity).getResultIntent().getParcelableExtra("keyLocation");
    }
}
