/*
 * Checks WheelView with a four-item string adapter. setCurrentItem ignores out-of-range indexes
 * unless the wheel is cyclic, in which case they wrap. A touch drag moves the wheel one item at a
 * time, reports each step to the changing listener, and brackets the scroll with start and finish
 * callbacks.
 */
package com.oblatia.framework.ui.widgets.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Builds a fresh wheel over items a to d, whose changing listener records each change as
     * old>new in the given list.
     */
    private WheelView wheel(List<String> events) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setAdapter(new String[]{"a", "b", "c", "d"});
        wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
        return wheel;
    }

    @Test
    public void outOfRangeIndexIsIgnoredUnlessCyclicThenWraps() {
        List<String> events = new ArrayList<>();
        WheelView wheel = wheel(events);
        // Indexes 4 and -1 both fall outside 0..3, so neither call changes the item or reports
        // anything.
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(-1);
        assertEquals(0, wheel.getCurrentItem());
        wheel.setCyclic(true);
        // When cyclic, -1 wraps to 4 - 1 = 3. The single reported change 0>3 shows that setting 3
        // again right after reports nothing.
        wheel.setCurrentItem(-1);
        assertEquals(3, wheel.getCurrentItem());
        wheel.setCurrentItem(3);
        assertEquals("[0>3]", events.toString());
    }

    @Test
    public void dragUpMovesToNextItemsAndStopsAtTheEnd() {
        List<String> events = new ArrayList<>();
        WheelView wheel = wheel(events);
        List<String> scrolls = new ArrayList<>();
        wheel.setOnScrollListener(new WheelView.OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                scrolls.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                scrolls.add("finish@" + w.getCurrentItem());
            }
        });
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 2000, 0));
        // far more than the items below: the wheel stops on the last one
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(3, wheel.getCurrentItem());
        assertEquals("[0>1, 1>2, 2>3]", events.toString());
        assertEquals("[start, finish@3]", scrolls.toString());
    }
}
