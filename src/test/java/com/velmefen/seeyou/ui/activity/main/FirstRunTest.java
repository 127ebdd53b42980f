package com.velmefen.seeyou.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.identifynew.IdentifyNewActivity;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The start on a first run: SeeyouApplication, then the launcher, which routes to the identify page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class FirstRunTest {

    @BeforeClass
    public static void backend() throws Exception {
        if (System.getProperty("oblatia.backend") == null) {
            System.setProperty("oblatia.backend", backend.BackendServer.start(0).url());
        }
    }

    @Test
    public void launcherOpensIdentifyPage() {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(SeeyouActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the launcher opens a page", next);
        assertEquals(IdentifyNewActivity.class.getName(), next.getComponent().getClassName());
        IdentifyNewActivity identify = Robolectric.buildActivity(IdentifyNewActivity.class, next).setup().get();
        assertNotNull(identify.findViewById(R.id.rl_period_mode));
    }
}
