/*
 * Checks LinearGrid: an adapter's items are laid out as LinearLayout rows holding the given number
 * of columns. The grid's item click listener receives each clicked cell's adapter position.
 */
package com.oblatia.framework.ui.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinearGridTest {

    @Test
    public void itemsFillRowsOfLineColumnsAndClicksReportTheirPosition() {
        LinearGrid grid = new LinearGrid(RuntimeEnvironment.getApplication());
        List<Integer> clicked = new ArrayList<>();
        grid.setOnLinearGridItemClickListener((view, position) -> clicked.add(position));
        grid.setAdapter(new LinearGrid.GridAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public View getView(int position, View parent) {
                TextView view = new TextView(parent.getContext());
                view.setText("item" + position);
                return view;
            }
        }, 2);
        assertEquals(3, grid.getChildCount());
        LinearLayout lastRow = (LinearLayout) grid.getChildAt(2);
        // the short last row is padded so its columns keep their width
        assertEquals(2, lastRow.getChildCount());
        // The first cell of the last row is item 4 and the second cell of row 0 is item 1, so the
        // listener sees [4, 1] in click order.
        lastRow.getChildAt(0).performClick();
        ((LinearLayout) grid.getChildAt(0)).getChildAt(1).performClick();
        assertEquals("[4, 1]", clicked.toString());
    }
}
