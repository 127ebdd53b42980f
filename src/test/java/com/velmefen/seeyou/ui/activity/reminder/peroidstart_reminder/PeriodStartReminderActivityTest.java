/*
 * Opens the period-start reminder screen and checks the single stored type-10 reminder for the
 * current user key, before and after the lead-time picker is used. The shown time must start at
 * "20:00". The picker's day, hour and minute wheels are set by index and confirmed with the
 * right-hand button. Afterwards the shown text and the stored row must both carry the new time,
 * the stored row must hold the day count in computeDate, and it must be open. Teardown drops the
 * ReminderController singleton so its database is not carried into later tests.
 */
package com.velmefen.seeyou.ui.activity.reminder.peroidstart_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import java.time.Duration;
import android.widget.TextView;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.quavolix.circle.R;
import com.oblatia.framework.ui.widgets.wheel.WheelView;
import com.velmefen.seeyou.ui.activity.reminder.controller.ReminderController;
import com.velmefen.seeyou.ui.activity.user.controller.UserController;
import reminder.ReminderModel;

/** Period-start reminder: the page creates the stored type-10 reminder, and the lead-time picker rewrites it. */
@RunWith(RobolectricTestRunner.class)
public class PeriodStartReminderActivityTest {

    @After
    public void reset() throws Exception {
        // The controller keeps the database of the first context it saw.
        java.lang.reflect.Field f = ReminderController.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Background tasks run between steps; real time passes the click debounce window (300 ms). */
    private static void idle() throws Exception {
        // Each call gives about 500 ms of looper time and at least 400 ms of real time, past the
        // 300 ms debounce.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void pickerStoresNewLeadDaysAndTime() throws Exception {
        PeriodStartReminderActivity page = Robolectric.buildActivity(PeriodStartReminderActivity.class).setup().get();
        idle();
        // The user key comes from the application context while reads below pass the activity;
        // rows are matched by type and this key.
        long uid = UserController.getInstance().getLatestTimestamp(page.getApplicationContext());
        List<ReminderModel> stored = ReminderController.getInstance().getRemindersByKey(page, 10L, uid);
        // One row: opening the page creates the reminder once, and idling first lets that write
        // land.
        assertEquals(1, stored.size());
        // The shown time before any change, used as the baseline for the check after the picker.
        assertEquals("20:00", ((TextView) page.findViewById(R.id.tvTimeNew)).getText().toString());

        page.findViewById(R.id.linearTimeDelay).performClick();
        idle();
        // On this picker the wheel indexes map straight to values: day index 2, hour 8 and minute
        // 30 come back as "2" and "08:30".
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.pop_wv_day)).setCurrentItem(2);
        ((WheelView) dialog.findViewById(R.id.pop_wv_hour)).setCurrentItem(8);
        ((WheelView) dialog.findViewById(R.id.pop_wv_minute)).setCurrentItem(30);
        // The right-hand button confirms the dialog and makes the page rewrite the stored
        // reminder.
        dialog.findViewById(R.id.linearRight).performClick();
        idle();

        // The page text is refreshed as well as the stored row.
        assertEquals("08:30", ((TextView) page.findViewById(R.id.tvTimeNew)).getText().toString());
        // Reading get(0) relies on the single row checked before the change; the picker rewrites
        // that row instead of adding one.
        ReminderModel saved = ReminderController.getInstance().getRemindersByKey(page, 10L, uid).get(0);
        assertEquals("08:30", saved.reminderTime);
        // The lead time in days is stored as a string in computeDate.
        assertEquals("2", saved.computeDate);
        assertTrue(saved.isOpen);
    }
}
