/*
 * Creates a custom alarm through the real screen and checks what reaches storage. Each UI step is
 * followed by idle(), so posted work and background tasks finish and the next click falls outside
 * the debounce window. After the time dialog is confirmed and the finish button clicked, the test
 * reads type-17 reminders for the current user timestamp straight from ReminderController. The
 * after-test hook clears that controller's singleton by reflection, so the next test gets a
 * controller for its own context.
 */
package com.velmefen.seeyou.ui.activity.reminder.customization_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import java.time.Duration;
import android.widget.EditText;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import reminder.ReminderModel;

/** A new custom alarm: title and time entered, then saved as an open type-17 reminder and the screen closed. */
@RunWith(RobolectricTestRunner.class)
public class CAlarmActivityTest {

    /**
     * Without this, a later test would reuse this controller and the database it took from this
     * test's application.
     */
    @After
    public void reset() throws Exception {
        // The controller keeps the database of the first context it saw.
        java.lang.reflect.Field f = ReminderController.class.getDeclaredField("instance");
        // setAccessible lets the write go through even when the field is not public; writing null
        // to a static field needs no target object.
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Background tasks run between steps; real time passes the click debounce window (300 ms). */
    private static void idle() throws Exception {
        // Twenty rounds of 25 ms looper time and a 20 ms sleep give about 500 ms of looper time
        // and at least 400 ms of real time, both past the 300 ms window.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void newAlarmIsStored() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CAlarmActivity page = Robolectric.buildActivity(CAlarmActivity.class, CAlarmActivity.getNotifyIntent(app)).setup().get();
        ((EditText) page.findViewById(R.id.calarm_et_title)).setText("Drink tea");
        idle();
        page.findViewById(R.id.calarm_rl_time_start).performClick();
        idle();
        // The time picker opened by the tap is the latest dialog shown. Its wheels are set
        // directly by item index, and items 21 and 15 come back as "21:15", so each index equals
        // its hour or minute.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.pop_wv_hour)).setCurrentItem(21);
        ((WheelView) dialog.findViewById(R.id.pop_wv_minute)).setCurrentItem(15);
        // Confirming writes the picked time back to the page; nothing is stored until the finish
        // button.
        dialog.findViewById(R.id.reminder_yes).performClick();
        idle();
        page.findViewById(R.id.calarm_tv_finish).performClick();
        idle();

        assertTrue(page.isFinishing());
        // Reminders are keyed by type and by the user timestamp, so this read sees only what this
        // user's save wrote.
        List<ReminderModel> stored = ReminderController.getInstance().getRemindersByKey(app, 17L,
                UserController.getInstance().getLatestTimestamp(app));
        // Exactly one row, so a single save is made, not one per step.
        assertEquals(1, stored.size());
        assertEquals("Drink tea", stored.get(0).content);
        assertEquals("21:15", stored.get(0).reminderTime);
        assertTrue(stored.get(0).isOpen);
    }
}
