/*
 * Drives PtrFrameLayout by hand with raw touch events and the main looper's clock. A 100 px header
 * and a full-size content view are laid out in a 480 by 800 frame. A downward drag passes the
 * refresh offset, the release starts the refresh, and refreshComplete runs a hook before the frame
 * scrolls back. The anonymous handlers report through one-element arrays, because locals used
 * inside them must be effectively final.
 */
package com.quavolix.pullrefresh.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    private static MotionEvent event(int action, float y) {
        // Down time and event time share one clock reading. Only y changes between events, and x
        // stays at 100.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 100, y, 0);
    }

    @Test
    public void pullPastTheHeaderRefreshesAndCompleteGoesBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtrFrameLayout frame = new PtrFrameLayout(activity);
        activity.setContentView(frame);
        View header = new View(RuntimeEnvironment.getApplication());
        header.setLayoutParams(new FrameLayout.LayoutParams(-1, 100));
        frame.setHeaderView(header);
        frame.addView(new View(RuntimeEnvironment.getApplication()), -1, -1);
        final int[] begins = new int[1];
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout f, View content, View h) {
                return PtrHandlerHelper.checkContentCanBePulledDown(f, content, h);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout f) {
                begins[0]++;
            }
        });
        final boolean[] hooked = new boolean[1];
        frame.setRefreshCompleteHook(new RefreshCompleteHook() {
            @Override
            public void run() {
                hooked[0] = true;
                // The frame's completion goes on through resume(), and the assertions after
                // refreshComplete depend on the hook calling it here.
                resume();
            }
        });
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
        // Confirms the header was measured at its 100 px layout height before any drag starts.
        assertEquals(100, frame.getIndicator().getHeaderHeight());

        frame.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10));
        // Moves from y=40 to y=400 in 30 px steps, which is 13 events. That makes a 390 px drag
        // from the down at 10, well past the 100 px header.
        for (int y = 40; y <= 400; y += 30) {
            frame.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, y));
        }
        assertTrue(frame.getIndicator().isOverOffsetToRefresh());
        frame.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 400));
        assertEquals(1, begins[0]);
        assertTrue(frame.isRefreshing());
        // Two seconds of looper time let the scroll to the refreshing position finish, leaving the
        // header fully shown at 100.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(100, frame.getIndicator().getCurrentPosY());

        frame.refreshComplete();
        assertTrue(hooked[0]);
        assertFalse(frame.isRefreshing());
        // After refreshComplete, three seconds let the frame scroll back to 0 and return to
        // PTR_STATUS_INIT.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, frame.getIndicator().getCurrentPosY());
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, frame.getStatus());
    }
}
