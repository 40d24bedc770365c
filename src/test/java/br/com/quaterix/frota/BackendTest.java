/*
 * Base for the server-backed tests. The backend is started for each test on the port the app
 * already targets and stopped after it. Static helpers drive location, touch and the main looper.
 * Waiting works by idling Robolectric's main looper in rounds, with short sleeps for other
 * threads.
 */
package br.com.quaterix.frota;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.prefs.SessionPrefs;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.FleetBackend;

/**
 * Runs each test against a fresh backend stand-in (its shipped data) on the port of
 * R.string.service_domain, with the user "gestor" logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected FleetBackend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Taking the port from R.string.service_domain makes the app's own requests reach this
        // backend without changing any URL.
        int port = Uri.parse(app.getString(R.string.service_domain)).getPort();
        backend = FleetBackend.start(port, Paths.get("stubs/backend/data.json"));
        // These credentials are the ones the backend accepts; LoginActivityTest logs in
        // successfully with the same pair.
        SessionPrefs.setUserLogin(app, "gestor");
        SessionPrefs.setUserPwd(app, "senha123");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The screen opened with the backend down, its no-connection dialog dismissed. */
    protected <T extends Activity> T openOffline(Class<T> screen, Intent intent) {
        // Stopping before the build makes the screen's requests fail from the start.
        backend.stop();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    /** Location permissions granted and the GPS provider on, as the location screens need. */
    public static LocationManager gpsOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return manager;
    }

    /** The GPS reports a fix at the point. */
    public static void gpsFix(LocationManager manager, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // simulateLocation hands the fix to listeners registered on the manager, as a real GPS
        // update would.
        shadowOf(manager).simulateLocation(fix);
    }

    /** A finger's tap at the middle of the view, dispatched from its window's root as a touch screen does. */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Example: a view at (100, 200) in its window, 80 by 40 pixels, is tapped at (140, 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root runs normal hit testing, so whatever view is on top at that
        // point takes the tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs the click the view posts on the up event, so the handler has run when tap
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock past any fade, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Each round advances the looper's clock 300 ms, so posted delays and animations up to
            // that length complete.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The condition is checked after idling, so await(() -> true) simply runs one round.
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The short real sleep gives background threads, such as the backend and network
                // requests, time to progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
