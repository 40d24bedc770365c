/*
 * Builds the customer service screen, which makes no requests, and checks its title and contact
 * text against the string resources.
 */
package br.com.quaterix.frota.about;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SACActivityTest extends BackendTest {

    @Test
    public void showsTheServiceContactText() {
        SACActivity activity = Robolectric.buildActivity(SACActivity.class).setup().get();
        // Compares against the resource itself, so a changed translation does not break the test.
        assertEquals(activity.getString(R.string.sac_title), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.sac_contact), ((TextView) activity.findViewById(R.id.sac_contact)).getText().toString());
    }
}
