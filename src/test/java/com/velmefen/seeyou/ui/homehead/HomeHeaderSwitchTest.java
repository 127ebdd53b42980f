package com.velmefen.seeyou.ui.homehead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.tencent.mmkv.MMKV;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.AppRun;
import com.velmefen.seeyou.R;

/** Customising the home header: turning the pregnancy-rate chart off is kept where the home header reads it. */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderSwitchTest {

    @Before
    public void store() {
        // As the app's start does before any store opens.
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void reset() {
        HeaderSwitchConfig.Companion.getInstance().setPregnancyRateOn(true);
    }

    @Test
    public void pregnancyRateChartSwitchedOff() throws Exception {
        assertTrue(HeaderSwitchConfig.Companion.getInstance().isPregnancyRateOn());
        HomeHeaderSwitchActivity page = Robolectric.buildActivity(HomeHeaderSwitchActivity.class).setup().get();
        View row = page.findViewById(R.id.aahhspr_root);
        AppRun.until(50, () -> row.getVisibility() == View.VISIBLE);
        // Period mode, an adult: the pregnancy-rate row shows, switched on.
        assertTrue(row.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.activity_home_header_switch_sn).performClick();
        assertFalse(HeaderSwitchConfig.Companion.getInstance().isPregnancyRateOn());
    }
}
