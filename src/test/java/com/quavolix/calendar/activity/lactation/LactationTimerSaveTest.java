package com.quavolix.calendar.activity.lactation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import java.time.Duration;
import java.util.Calendar;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.quavolix.calendar.R;
import com.quavolix.calendar.controller.LactationController;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** Job 37: the left-breast timer started, paused and saved on today's feeding screen leaves one feeding record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class LactationTimerSaveTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppRun.backend();
    }

    @Test
    public void timedFeedingIsSaved() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        LactationController reader = new LactationController(RuntimeEnvironment.getApplication());
        int before = reader.getAllLactations().size();
        Activity page = Robolectric.buildActivity(LactationActivity.class,
                LactationActivity.getIntent(RuntimeEnvironment.getApplication(), Calendar.getInstance().getTimeInMillis())).setup().get();
        // Taps closer than 300 ms of real time are dropped as repeats: the clock goes on in steps between them.
        AppRun.steps(35);
        page.findViewById(R.id.ib_fragmentqinweijishi_left).performClick();
        AppRun.steps(35);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        page.findViewById(R.id.ib_fragmentqinweijishi_left).performClick();
        AppRun.steps(35);
        page.findViewById(R.id.btn_ll_ll_fragmentqinwei_jishiqi_save).performClick();
        AppRun.until(80, () -> reader.getAllLactations().size() != before);
        assertEquals(before + 1, reader.getAllLactations().size());
    }
}
