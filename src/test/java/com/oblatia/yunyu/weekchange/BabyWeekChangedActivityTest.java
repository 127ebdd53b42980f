/*
 * Navigates by route to the baby week-change page with a parenting_day of 15 and checks that the
 * router starts BabyWeekChangedActivity. It then builds that activity from the started intent and
 * checks which ViewPager2 page it selects. Building from the recorded intent gives the activity
 * exactly the extras the router put on it.
 */
package com.oblatia.yunyu.weekchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import app.AppRun;
import com.example.pregnancy_middleware.R;
import com.oblatia.dilutions.Router;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The baby's week changes, opened from the home baby area for day 15 after birth, show the born tab of week 3. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class BabyWeekChangedActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void dayFifteenOpensBornWeekThree() throws Exception {
        ShadowChoreographer.setPaused(true);
        Map<String, Object> params = new HashMap<>();
        params.put("parenting_day", 15);
        // navigate returns true when the route resolves. Robolectric only records the start, so
        // the intent is read back from the shadow application.
        assertTrue(Router.getInstance().navigate("oblatia://", "/yunyu/babyWeekChanged", params));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BabyWeekChangedActivity.class.getName(), opened.getComponent().getClassName());

        BabyWeekChangedActivity page = Robolectric.buildActivity(BabyWeekChangedActivity.class, opened).setup().get();
        // Moves the paused main looper forward half a second, so work posted during setup runs
        // before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // born weeks start at tab 43: days 15..21 are the third week (index 2)
        assertEquals(43 + 2, ((ViewPager2) page.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
