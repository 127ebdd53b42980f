/*
 * Drives the life-stage change end to end under Robolectric. It reads the current mode through the
 * calendar router protocol, opens the mode change screen and taps the trying-to-conceive row. It
 * then builds the setting screen from the intent that tap started and confirms there. The mode
 * read at the start is kept in a field so the after-test hook can write it back, and later tests
 * in the same run start from the mode they expect.
 */
package com.velmefen.seeyou.ui.activity.my.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import app.AppRun;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.velmefen.seeyou.R;
import com.velmefen.seeyou.protocol.stub.calendar.CalendarRouterProtocol;

/** Changing the life stage later: from period mode, pick trying-to-conceive and confirm; the app then reads the new mode. */
@RunWith(RobolectricTestRunner.class)
public class ModeChangeTest {

    /**
     * Stays -1 until the test has read the mode, so the restore hook writes nothing if the test
     * failed before that read.
     */
    private int before = -1;

    @After
    public void restoreMode() {
        if (before >= 0) {
            ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class).setIdentifyModelValue(before, 0);
        }
    }

    @Test
    public void switchToTryingToConceive() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        CalendarRouterProtocol modes = ProtocolInterpreter.getDefault().create(CalendarRouterProtocol.class);
        before = modes.getIdentifyModelValue();
        // The flow starts from the normal mode; any other starting mode fails here rather than at
        // the final check.
        assertEquals(modes.getIdentifyModelValue_NORMAL(), before);

        // enterActivity only records a start request on the shadow application, so the test builds
        // the activity itself from that recorded intent.
        ModeChangeActivity.enterActivity(app);
        ModeChangeActivity change = Robolectric.buildActivity(ModeChangeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        change.findViewById(R.id.rl_mode_change_sybero).performClick();
        // Runs the work the click posted, so the start request for the setting screen is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent setting = shadowOf(app).getNextStartedActivity();
        assertNotNull(setting);
        assertEquals(ModeSettingActivity.class.getName(), setting.getComponent().getClassName());

        ModeSettingActivity page = Robolectric.buildActivity(ModeSettingActivity.class, setting).setup().get();
        page.findViewById(R.id.mode_change_btn).performClick();
        // Polls until the stored mode moves off the value read at the start, since the confirm
        // click may store the new mode after the click returns.
        AppRun.until(50, () -> modes.getIdentifyModelValue() != before);
        assertEquals(modes.getIdentifyModelValue_PREGNANCY_PREPARE(), modes.getIdentifyModelValue());
    }
}
