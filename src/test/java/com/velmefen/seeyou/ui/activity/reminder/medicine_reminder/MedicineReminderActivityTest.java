/*
 * Checks the medicine reminder screen against the stored type-15 reminders. Opening the page must
 * leave type-15 rows in storage for the current user key. The continue row then opens a wheel
 * dialog, and once OK is clicked its choice must be written into every stored row's computeDate.
 * Teardown resets both the ReminderController and MedicineController singletons by reflection, and
 * idle() gives posted and background work both looper time and real time between steps.
 */
package com.velmefen.seeyou.ui.activity.reminder.medicine_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import java.time.Duration;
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

/** Medicine reminders: the page stores the default type-15 rows; the course length picked applies to every row. */
@RunWith(RobolectricTestRunner.class)
public class MedicineReminderActivityTest {

    @After
    public void reset() throws Exception {
        // Both controllers keep state (the database of the first context, the cached rows).
        for (Class<?> c : new Class<?>[] {ReminderController.class, MedicineController.class}) {
            // getDeclaredField throws if either class has no field named instance, which fails the
            // teardown rather than silently keeping state.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Background tasks run between steps; real time passes the click debounce window (300 ms). */
    private static void idle() throws Exception {
        // About 500 ms of looper time and at least 400 ms of real sleep per call, enough to pass
        // the 300 ms debounce.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void courseLengthAppliesToAllRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MedicineReminderActivity page = Robolectric.buildActivity(MedicineReminderActivity.class).setup().get();
        // The rows are read only after idling, so any writes the page posts while opening have
        // landed.
        idle();
        long uid = UserController.getInstance().getLatestTimestamp(app);
        // Guards the loop at the end: with an empty list, that loop would check nothing and pass.
        assertFalse(ReminderController.getInstance().getRemindersByKey(app, 15L, uid).isEmpty());

        page.findViewById(R.id.linearContinue).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.pop_wv)).setCurrentItem(4);
        dialog.findViewById(R.id.btnOK).performClick();
        idle();

        List<ReminderModel> stored = ReminderController.getInstance().getRemindersByKey(app, 15L, uid);
        // Every row is checked, not just the first, because the chosen course length must reach
        // all of them.
        for (ReminderModel m : stored) {
            assertEquals("5", m.computeDate);
        }
    }
}
