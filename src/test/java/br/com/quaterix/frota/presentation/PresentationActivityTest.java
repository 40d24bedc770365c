/*
 * Checks that the app's launch intent opens PresentationActivity and walks its three-page
 * ViewPager with the arrow buttons. The radio dots follow the current page. The left arrow is
 * invisible on the first page and the right arrow on the last, and the begin button shows only on
 * the last page. Clicking begin starts LoginActivity. Page changes are awaited rather than read at
 * once after each click.
 */
package br.com.quaterix.frota.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import br.com.quaterix.frota.BackendTest;
import br.com.quaterix.frota.R;
import br.com.quaterix.frota.account.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PresentationActivityTest extends BackendTest {

    @Test
    public void arrowsAndDotsFollowThePagesAndBeginOpensLogin() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PresentationActivity.class.getName(), launch.getComponent().getClassName());
        PresentationActivity activity = Robolectric.buildActivity(PresentationActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.presentation_pager);
        View left = activity.findViewById(R.id.presentation_left_arrow);
        View right = activity.findViewById(R.id.presentation_right_arrow);
        View begin = activity.findViewById(R.id.presentation_begin);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(((RadioButton) activity.findViewById(R.id.presentation_nav_one)).isChecked());
        // On the first page the left arrow is INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        assertEquals(View.INVISIBLE, left.getVisibility());

        right.performClick();
        await(() -> pager.getCurrentItem() == 1);
        assertTrue(((RadioButton) activity.findViewById(R.id.presentation_nav_two)).isChecked());
        assertEquals(View.VISIBLE, left.getVisibility());
        right.performClick();
        await(() -> pager.getCurrentItem() == 2);
        assertTrue(((RadioButton) activity.findViewById(R.id.presentation_nav_three)).isChecked());
        assertEquals(View.INVISIBLE, right.getVisibility());
        assertEquals(View.VISIBLE, begin.getVisibility());
        left.performClick();
        await(() -> pager.getCurrentItem() == 1);
        // Leaving the last page hides begin as GONE, not INVISIBLE like the arrows.
        assertEquals(View.GONE, begin.getVisibility());
        // This returns to the last page so that begin is visible again before it is clicked.
        right.performClick();
        await(() -> pager.getCurrentItem() == 2);

        begin.performClick();
        // getNextStartedActivity yields the intent the click started without running
        // LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
