/*
 * Tests the home search screen. open() builds SearchVehicleActivity and keeps its controller in
 * home; the helpers read it and closeHome tears it down after each test. Tests type into the
 * search field, click the submit row and read the launched intent through nextScreen(). home is
 * paused and resumed after each opened screen, before the recents list is checked. withRecents()
 * gets the ORMLite helper around direct work on the recents table, used to seed it, read it and
 * check what logout cleared. Logout and a 401 answer are both expected to restart at
 * PresentationActivity with the session emptied.
 */
package br.com.quaterix.frota.vehicle.search;

import static br.com.quaterix.frota.account.LoginActivityTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SessionPrefs;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.about.SACActivity;
import br.com.quaterix.frota.accredited_network.IndicateEstablishmentActivity;
import br.com.quaterix.frota.accredited_network.NewAccreditedNetworkActivity;
import br.com.quaterix.frota.card_status.CardStatusActivity;
import br.com.quaterix.frota.contract.ContractBalanceActivity;
import br.com.quaterix.frota.driver_status.DriverStatusActivity;
import br.com.quaterix.frota.model.DatabaseOpenHelper;
import br.com.quaterix.frota.model.recent.RecentEntity;
import br.com.quaterix.frota.presentation.PresentationActivity;
import br.com.quaterix.frota.vehicle.detail.VehicleDetailActivity;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SearchVehicleActivityTest extends BackendTest {

    /**
     * Set by open(); it stays null in a test that never opens the screen, which closeHome checks
     * for.
     */
    private ActivityController<SearchVehicleActivity> home;

    private SearchVehicleActivity open() {
        home = Robolectric.buildActivity(SearchVehicleActivity.class).setup();
        return home.get();
    }

    @After
    public void closeHome() {
        if (home != null) {
            // Takes the activity through pause, stop and destroy so no test leaves it running for
            // the next one.
            home.pause().stop().destroy();
        }
    }

    /** Types the query and returns whether the submit row is enabled. */
    private boolean type(String query) {
        ((EditText) home.get().findViewById(R.id.search_vehicle_edit_text)).setText(query);
        // The submit row's enabled state is how the screen shows whether the query is valid.
        return home.get().findViewById(R.id.search_vehicle_layout).isEnabled();
    }

    private Intent nextScreen() {
        // An array lets the lambda keep the intent it polled: getNextStartedActivity removes the
        // intent it returns, so a second call would not see it again.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(home.get()).getNextStartedActivity()) != null);
        return next[0];
    }

    private String openedPlate() {
        Intent intent = nextScreen();
        assertEquals(VehicleDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Pulls the placa value out of the vehicle JSON with a regex, so {"placa":"ABC1234",...}
        // gives ABC1234; if placa is absent the whole string comes back.
        return intent.getStringExtra("vehicleJson").replaceAll(".*\"placa\":\"([^\"]*)\".*", "$1");
    }

    private List<String> shownRecents() {
        RecyclerView list = home.get().findViewById(R.id.recents_list);
        List<String> texts = new ArrayList<>();
        // Reads only the attached child views, so rows that are not laid out are left out of the
        // list.
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.recent_text)).getText().toString());
        }
        return texts;
    }

    private <T> T withRecents(Function<RecentEntity.RecentDbHelper, T> work) {
        // The helper is got here and released in finally, keeping OpenHelperManager's count
        // balanced even when work throws.
        DatabaseOpenHelper helper = OpenHelperManager.getHelper(app, DatabaseOpenHelper.class);
        try {
            return work.apply(new RecentEntity.RecentDbHelper(helper.getRecentDao()));
        } finally {
            OpenHelperManager.releaseHelper();
        }
    }

    private static RecentEntity recent(String text) {
        RecentEntity recent = new RecentEntity();
        recent.setRecent(text);
        return recent;
    }

    @Test
    public void searchOpensDetailSavesRecentsNewestFirstAndARecentSearchesAgain() {
        SearchVehicleActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());

        // Lower case is accepted; the plate that opens comes back upper case.
        assertTrue(type("abc1234"));
        activity.findViewById(R.id.search_vehicle_layout).performClick();
        assertEquals("ABC1234", openedPlate());
        // Paused and resumed after each opened screen, before the recents list is checked.
        home.pause().resume();
        // A 17-digit chassis opens vehicle DEF5678, so a search by chassis leads to the detail
        // screen too.
        assertTrue(type("60690100000000022"));
        activity.findViewById(R.id.search_vehicle_layout).performClick();
        assertEquals("DEF5678", openedPlate());
        home.pause().resume();
        // Newest first: the chassis search, then ABC1234, which is saved upper case although it
        // was typed in lower case.
        await(() -> shownRecents().equals(Arrays.asList("60690100000000022", "ABC1234")));

        ((RecyclerView) activity.findViewById(R.id.recents_list)).getChildAt(1).performClick();
        // The tapped row is the second recent, ABC1234; searching it again moves it back to the
        // top.
        assertEquals("ABC1234", openedPlate());
        home.pause().resume();
        await(() -> shownRecents().equals(Arrays.asList("ABC1234", "60690100000000022")));
    }

    @Test
    public void homeMenuOpensEachScreenAndLogoutClearsSessionAndRecents() {
        // Seeds one recent before opening, so logout has something to clear.
        withRecents(r -> r.createOrUpdate(recent("ABC1234")));
        SearchVehicleActivity activity = open();
        // The floating button shows the menu container that holds the entries below.
        tap(activity.findViewById(R.id.floating_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttons_container).getVisibility());
        // entries and screens are parallel arrays: the entry at each index must open the activity
        // at the same index.
        int[] entries = {R.id.card_status_layout, R.id.driver_status_layout, R.id.accredited_network_container,
                R.id.contract_balance_container, R.id.indicate_establishment_container, R.id.sac_container};
        Class<?>[] screens = {CardStatusActivity.class, DriverStatusActivity.class, NewAccreditedNetworkActivity.class,
                ContractBalanceActivity.class, IndicateEstablishmentActivity.class, SACActivity.class};
        for (int i = 0; i < entries.length; i++) {
            activity.findViewById(entries[i]).performClick();
            // nextScreen removes each intent it reads, so each click is matched to its own launch.
            assertEquals(screens[i].getName(), nextScreen().getComponent().getClassName());
        }

        activity.findViewById(R.id.logout_container).performClick();
        assertEquals(activity.getString(R.string.logout_configm_message), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRestartedLoggedOut();
        assertTrue(withRecents(r -> r.getRecents()).isEmpty());
    }

    private void assertRestartedLoggedOut() {
        Intent restart = nextScreen();
        assertEquals(PresentationActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the old task's screens are cleared rather than left under
        // the new one.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", SessionPrefs.getUserLogin(app));
        assertEquals("", SessionPrefs.getToken(app));
    }

    @Test
    public void requestAnswered401ShowsSessionExpiredAndOkLogsOut() {
        // The token is saved as just refreshed, so only the backend's 401 answer can end the
        // session.
        SessionPrefs.setToken(app, "vencido");
        SessionPrefs.setTokenLastSaveDate(app, System.currentTimeMillis());
        SearchVehicleActivity activity = open();
        // The return value is not needed here, since ABC1234 is a valid plate.
        type("ABC1234");
        activity.findViewById(R.id.search_vehicle_layout).performClick();
        assertEquals(activity.getString(R.string.session_expired_message), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertRestartedLoggedOut();
    }

    @Test
    public void submitRowEnabledOnlyForPlateOrSeventeenDigitChassis() {
        open();
        // Valid: three letters followed by four characters, with or without a hyphen and in either
        // case, such as PQR1A23 with a letter in fifth place, and a 17-digit chassis.
        for (String valid : new String[] {"abc1234", "ABC-1234", "PQR1A23", "60690100000000011"}) {
            assertTrue(valid, type(valid));
        }
        // Invalid: two letters, five digits, 16 or 18 digits, and empty text.
        for (String invalid : new String[] {"AB1234", "ABC12345", "6069010000000001", "606901000000000111", ""}) {
            // The input text is the failure message, so the assert names the query that was
            // wrongly accepted.
            assertTrue(invalid, !type(invalid));
        }
    }

    @Test
    public void recentsNewestFirstAtMostTenARepeatedTextKeptOnce() {
        // Twelve texts, P0 to P11, then P5 again: P5 moves to the front instead of being stored
        // twice, and only the ten newest come back, so P1 and P0 drop off.
        List<String> texts = withRecents(r -> {
            for (int i = 0; i < 12; i++) {
                r.createOrUpdate(recent("P" + i));
            }
            r.createOrUpdate(recent("P5"));
            List<String> out = new ArrayList<>();
            for (RecentEntity e : r.getRecents()) {
                out.add(e.getRecent());
            }
            return out;
        });
        assertEquals(Arrays.asList("P5", "P11", "P10", "P9", "P8", "P7", "P6", "P4", "P3", "P2"), texts);
    }
}
