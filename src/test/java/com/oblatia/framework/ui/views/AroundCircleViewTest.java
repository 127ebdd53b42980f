/*
 * Checks that the circle countdown animation reports its natural end to the AnimListener exactly
 * once. Stopping it early with stopAnim(true) reports nothing, and animating is cleared after a
 * natural end.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AroundCircleViewTest {

    @Test
    public void countdownEndTellsListenerButStopDoesNot() {
        AroundCircleView view = new AroundCircleView(RuntimeEnvironment.getApplication());
        // A one-element array lets the anonymous listener count calls, since captured locals must
        // be effectively final.
        final int[] ends = {0};
        view.setAnimListener(new AroundCircleView.AnimListener() {
            @Override
            public void onAnimEnd() {
                ends[0]++;
            }
        });

        view.startAnim();
        view.stopAnim(true);
        // The second run below ends within the same six seconds, so a zero count here shows the
        // early stop suppressed the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(0, ends[0]);

        view.startAnim();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, ends[0]);
        assertFalse(view.animating);
    }
}
