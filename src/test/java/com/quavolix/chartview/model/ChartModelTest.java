/*
 * Checks two kinds of chart model values directly, with no views. A Line drives its points'
 * animation through setProgress and finish. A Viewport and a SelectedValue report their size and
 * their selection state.
 */
package com.quavolix.chartview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChartModelTest {
    @Test
    public void lineAnimatesItsPointsToTheirTargets() {
        PointValue point = new PointValue(1, 10).setTarget(3, 20);
        Line line = new Line(Arrays.asList(point));
        // At halfway, x goes from 1 to 3, so 1 + (3 - 1) * 0.5 = 2. y goes from 10 to 20, which
        // gives 15.
        line.setProgress(0.5f);
        assertEquals(2f, point.getX(), 0f);
        assertEquals(15f, point.getY(), 0f);
        // After finish, the points sit at their targets, so a later progress value no longer moves
        // them.
        line.finish();
        line.setProgress(0.5f);
        assertEquals(3f, point.getX(), 0f);
        assertEquals(20f, point.getY(), 0f);
    }

    @Test
    public void viewportHeightGrowsUpwardsAndSelectionClears() {
        // Read as left 0, top 40, right 7, bottom 30. The width is 7 - 0 = 7 and the height is 40
        // - 30 = 10, with top above bottom.
        Viewport viewport = new Viewport(0, 40, 7, 30);
        assertEquals(7f, viewport.width(), 0f);
        assertEquals(10f, viewport.height(), 0f);

        SelectedValue selected = new SelectedValue(0, 2, SelectedValue.SelectedValueType.LINE);
        assertTrue(selected.isSet());
        selected.clear();
        assertFalse(selected.isSet());
    }
}
