/*
 * Checks MainActivity's two tabs. After setup, the first fragment is the visible HomeFragment
 * titled 首页 and the second is hidden. Clicking tab_more, then idling the looper so the fragment
 * change runs, shows the second fragment titled 我 and hides the home one.
 */
package com.obsanix.sjtpsq.app.screencast.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obsanix.sjtpsq.app.screencast.R;
import com.obsanix.sjtpsq.app.screencast.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.server();
    }

    @Test
    public void startsOnHomeTabAndSwitchesToMeTab() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Relies on the fragment manager listing the home fragment first and the other tab's
        // fragment second.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        Fragment home = fragments.get(0);
        Fragment more = fragments.get(1);
        assertTrue(home instanceof HomeFragment);
        assertTrue(home.isVisible());
        assertFalse(more.isVisible());
        assertEquals("首页", ((TextView) home.getView().findViewById(R.id.tv_title)).getText().toString());

        activity.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.isVisible());
        assertFalse(home.isVisible());
        assertEquals("我", ((TextView) more.getView().findViewById(R.id.tv_title)).getText().toString());
    }
}
