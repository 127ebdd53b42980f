/*
 * Checks that GridViewWithHeaderAndFooter wraps its adapter so that a header and a footer each
 * take a whole row of the column count. The data sits in between, with its short last row padded.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GridViewWithHeaderAndFooterTest {

    @Test
    public void headerAndFooterTakeWholeRowsAroundTheData() {
        Context context = RuntimeEnvironment.getApplication();
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context);
        grid.setNumColumns(3);
        grid.addHeaderView(new View(context));
        grid.addFooterView(new View(context));
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "d")));
        ListAdapter wrapped = grid.getAdapter();
        // 1 header row + 2 data rows (4 items padded to 6) + 1 footer row
        assertEquals(12, wrapped.getCount());
        assertEquals(1, grid.getHeaderViewCount());
        assertFalse(wrapped.isEnabled(0));
        // With 3 columns the header row fills positions 0 to 2, all disabled, so the first item
        // "a" sits at 3 and "d" at 3 + 3 = 6.
        assertEquals("a", wrapped.getItem(3));
        assertEquals("d", wrapped.getItem(6));
        assertTrue(wrapped.isEnabled(6));
        // Position 7 is padding after "d" in the second data row, so it is not enabled.
        assertFalse(wrapped.isEnabled(7));
    }
}
