/*
 * Checks LeftScrollerView through an anonymous subclass that supplies a 60-pixel left view and a
 * 300-pixel right view. The row holds both as two children and starts scrolled by the left width,
 * so the left column is hidden. openLeft scrolls to 0 and closeLeft scrolls back to 60.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeftScrollerViewTest {

    @Test
    public void selectColumnStartsHiddenAndSlidesInAndOut() {
        final Context context = RuntimeEnvironment.getApplication();
        LeftScrollerView row = new LeftScrollerView(context) {
            @Override
            public View getLeftView() {
                return new View(context);
            }

            @Override
            public View getRightView() {
                return new View(context);
            }

            @Override
            public int getLeftWidth() {
                return 60;
            }

            @Override
            public int getRightWidth() {
                return 300;
            }
        };
        assertEquals(2, row.getChildCount());
        assertEquals(60, row.getScrollX());
        // Each scroll position is asserted right after its call with argument 0, without idling
        // the looper.
        row.openLeft(0);
        assertEquals(0, row.getScrollX());
        row.closeLeft(0);
        assertEquals(60, row.getScrollX());
    }
}
