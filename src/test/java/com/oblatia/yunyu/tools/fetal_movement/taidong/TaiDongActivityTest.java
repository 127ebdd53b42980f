/*
 * Drives TaiDongActivity under Robolectric with choreographer frames paused. It taps the count
 * view twice, then checks both the shown count and the record that TaiDongController reads for
 * today. The first tap must leave a session in FloatingLayerService.unCompleteData with a positive
 * columnId, and the test waits for that before the second tap. That field and
 * IntervalTimerManager's timer are static, so the teardown clears them and destroys the activity,
 * and the next test starts with no session.
 */
package com.oblatia.yunyu.tools.fetal_movement.taidong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.oblatia.pregnancy.data.TaiDongDO;
import com.oblatia.pregnancy.home.R;
import com.oblatia.yunyu.tools.fetal_movement.taidong.service.FloatingLayerService;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.velmefen.seeyou.ui.application.SeeyouApplication;

/** The fetal movement counter: the first tap on the count button starts a session, the next counts a movement, and the stored session holds it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SeeyouApplication.class)
public class TaiDongActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Runs AppRun.backend once, before any test of the class builds an activity.
        AppRun.backend();
    }

    /**
     * Kept as a field so the teardown can pause, stop and destroy the activity even after a failed
     * assertion.
     */
    private ActivityController<TaiDongActivity> screen;

    @After
    public void reset() {
        IntervalTimerManager.INSTANCE.cancelTimer();
        FloatingLayerService.unCompleteData = null;
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void tapsAreCountedAndStored() throws Exception {
        // The frame monitor asks for every next frame: frames come only as the test advances the clock.
        ShadowChoreographer.setPaused(true);
        screen = Robolectric.buildActivity(TaiDongActivity.class).setup();
        TaiDongActivity page = screen.get();
        // A supplier that is never true makes idle run all 20 steps, letting the launch settle.
        idle(page, () -> false);
        page.findViewById(R.id.rlCount).performClick();
        // Waits, up to 20 steps, for the session to be stored with a positive columnId, so that
        // the second tap counts a movement rather than starting a session.
        idle(page, () -> FloatingLayerService.unCompleteData != null && FloatingLayerService.unCompleteData.columnId > 0);
        page.findViewById(R.id.rlCount).performClick();
        idle(page, () -> false);

        // The first tap only starts the session and the second is the movement, so the label reads
        // 1.
        assertEquals("1", ((TextView) page.findViewById(R.id.tvClickCount)).getText().toString());
        TaiDongController controller = new TaiDongController();
        TaiDongDO stored = controller.manager.getCurrentRecord(controller.getTodayMillis());
        assertNotNull(stored);
        assertEquals(1, stored.getCount_taidong());
    }

    /**
     * Each step moves the main looper's clock forward 100 ms and sleeps 20 ms of real time,
     * stopping early once done holds. That is at most 20 steps, or 2 seconds of looper time. The
     * final idle runs whatever is already due at the time reached.
     */
    private static void idle(TaiDongActivity page, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int step = 0; step < 20 && !done.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
