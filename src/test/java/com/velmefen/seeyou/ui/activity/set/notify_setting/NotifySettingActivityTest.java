/*
 * Turns the period reminder switch off through the notification settings screen and checks the
 * stored state and a fresh screen. States are read through NotifySettingController by number.
 * Number 2 must be off after the tap, and number 4 must stay on, so the tap changed only its own
 * entry. Teardown sets number 2 back on.
 */
package com.velmefen.seeyou.ui.activity.set.notify_setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.widgets.switchbutton.SwitchNewButton;

/** Notification settings: the period reminder switch tapped off is stored off and shows off when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class NotifySettingActivityTest {

    @After
    public void reset() {
        NotifySettingController.getInstance().updateOpenStatusBit(2, true);
    }

    /**
     * Ten rounds, half of the loop used elsewhere: about 250 ms of looper time and at least 200 ms
     * of real sleep.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void periodSwitchOffIsStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        NotifySettingActivity page = Robolectric.buildActivity(NotifySettingActivity.class,
                NotifySettingActivity.getNotifyIntent(app)).setup().get();
        idle();
        SwitchNewButton period = page.findViewById(R.id.period_notify_sb);
        // Precondition: the switch starts on, so the tap below turns it off.
        assertTrue(period.isChecked());
        period.performClick();
        idle();

        assertFalse(NotifySettingController.getInstance().isIntlNotifyOpen(2, app));
        assertTrue(NotifySettingController.getInstance().isIntlNotifyOpen(4, app));
        // A second instance reads the state when it opens, so its switch being off comes from
        // storage, not from the first page's view.
        NotifySettingActivity again = Robolectric.buildActivity(NotifySettingActivity.class,
                NotifySettingActivity.getNotifyIntent(app)).setup().get();
        idle();
        assertFalse(((SwitchNewButton) again.findViewById(R.id.period_notify_sb)).isChecked());
    }
}
