/*
 * Checks the fetal-movement reminder list against the stored type-30 rows for the current user
 * key. The list adapter has one more item than there are stored rows. The test taps the list child
 * at position 1 and sets hour and minute in the dialog that opens. After confirming, the first
 * stored row and the text in that same list child must both read "09:45", and the row must be
 * open. Teardown clears the ReminderController and TaidongReminderController singletons by
 * reflection, and idle() lets posted and background work finish while real time clears the click
 * debounce.
 */
package com.velmefen.seeyou.ui.activity.reminder.taidong_reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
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

/** Fetal-movement reminders: the page stores the default rows; a tapped row takes a new time and is stored open. */
@RunWith(RobolectricTestRunner.class)
public class TaidongActivityTest {

    @After
    public void reset() throws Exception {
        // Both controllers keep state (the database of the first context, the cached rows).
        for (Class<?> c : new Class<?>[] {ReminderController.class, TaidongReminderController.class}) {
            // A missing field named instance on either class makes getDeclaredField throw and
            // fails the teardown.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Background tasks run between steps; real time passes the click debounce window (300 ms). */
    private static void idle() throws Exception {
        // Each call gives about 500 ms of looper time and at least 400 ms of real sleep, past the
        // 300 ms debounce.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(20);
        }
    }

    @Test
    public void tappedRowTakesNewTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TaidongActivity page = Robolectric.buildActivity(TaidongActivity.class).setup().get();
        long uid = UserController.getInstance().getLatestTimestamp(app);
        // Rows are counted straight after setup, so the page has stored its default rows by then.
        int rows = ReminderController.getInstance().getRemindersByKey(app, 30L, uid).size();
        assertTrue(rows > 0);
        ListView list = page.findViewById(R.id.listView);
        // One adapter item more than the stored rows; the checks at the end treat list child 1 as
        // stored row 0.
        assertEquals(rows + 1, list.getAdapter().getCount());
        // Idling lets the list lay out its children, since getChildAt returns only views already
        // laid out.
        idle();

        View row = list.getChildAt(1);
        row.findViewById(R.id.linearContainer).performClick();
        idle();
        // Hour 9 and minute 45 are stored as "09:45", zero-padded to two digits each.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.pop_wv_hour)).setCurrentItem(9);
        ((WheelView) dialog.findViewById(R.id.pop_wv_minute)).setCurrentItem(45);
        dialog.findViewById(R.id.reminder_yes).performClick();
        idle();

        // The row behind list child 1 is the first stored row, so get(0) is the edited one.
        ReminderModel first = ReminderController.getInstance().getRemindersByKey(app, 30L, uid).get(0);
        assertEquals("09:45", first.reminderTime);
        assertTrue(first.isOpen);
        // The child is looked up again after idling instead of reusing row, since the list may
        // bind its views anew after the change.
        assertEquals("09:45", ((TextView) list.getChildAt(1).findViewById(R.id.tvTime)).getText().toString());
    }
}
