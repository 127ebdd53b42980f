/*
 * Posts the persistent notification through StaticNotificationHelper, takes the content intent out
 * of it, and launches StaticNotificationTranslucentActivity with that intent to see where it
 * forwards. The activity must already be finishing after setup and must have started
 * SeeyouActivity with the jump extra set to ACTION_STATIC_0. The WatcherManager2 singleton is
 * cleared by reflection both before and after the test.
 */
package com.velmefen.seeyou.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.lang.reflect.Field;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.velmefen.seeyou.ui.activity.main.SeeyouActivity;

/** The persistent toolbar: the ongoing notification is posted, and its tap opens the main screen with the jump action. */
@RunWith(RobolectricTestRunner.class)
public class StaticNotificationTranslucentActivityTest {

    @After
    public void reset() throws Exception {
        // The watcher registers once per process, on the first application it sees.
        Field f = WatcherManager2.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Clearing the static field discards the shared instance, so the next register call meets
        // no state left over from an earlier test.
        f.set(null, null);
    }

    @Test
    public void ongoingNotificationTapOpensMainScreen() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Called here as well as after the test, so a watcher left by an earlier test in the same
        // process is dropped first.
        reset();
        // The start registers the activity watcher that the trampoline asks which screens are open.
        WatcherManager2.getInstance().register(app);
        // Notifications are enabled before the start call; this is the order the test uses to get
        // exactly one post.
        StaticNotificationHelper.getInstance().setNotifyEnabled(true);
        StaticNotificationHelper.getInstance().startStaticNotify();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertTrue((shown.get(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The PendingIntent's shadow exposes the intent it wraps, so the tap can be replayed
        // without any notification UI.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();

        StaticNotificationTranslucentActivity page =
                Robolectric.buildActivity(StaticNotificationTranslucentActivity.class, tap).setup().get();
        // isFinishing is already true once setup returns, so the screen forwards and closes during
        // its own start.
        assertTrue(page.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(SeeyouActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(StaticNotificationHelper.ACTION_STATIC_0, main.getStringExtra(StaticNotificationHelper.EXTRA_JUMP_URI));
        // Removes the posted notification so that later tests in the same process start without
        // it.
        StaticNotificationHelper.getInstance().cancelNotification();
    }
}
