package com.velmefen.seeyou.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.privacypolicy.PrivacyPolicyDialogActivity;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyNewActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The start on a first run: SeeyouApplication, then the launcher, which routes to the identify page and asks for privacy consent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class FirstRunTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void launcherOpensIdentifyPageThenPrivacyDialog() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SeeyouActivity.class).setup();
        List<String> opened = new ArrayList<>();
        Intent identify = null;
        // Parts of the start run on background loopers: the clock goes on in steps, with real time between.
        for (int step = 0; step < 100 && opened.size() < 2; step++) {
            AppRun.step();
            for (Intent next : AppRun.started()) {
                opened.add(next.getComponent().getClassName());
                identify = identify == null ? next : identify;
            }
        }
        assertEquals(Arrays.asList(IdentifyNewActivity.class.getName(), PrivacyPolicyDialogActivity.class.getName()), opened);
        IdentifyNewActivity page = Robolectric.buildActivity(IdentifyNewActivity.class, identify).setup().get();
        assertNotNull(page.findViewById(R.id.rl_period_mode));
    }
}
