/*
 * Feeds a list of strings to a LinearGrid, one inflated TextView per entry. The grid's divider
 * height is set to 10 when the adapter is built.
 */
package com.quavolix.calendar.activity.report.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavolix.calendar.R;
import com.oblatia.framework.skin.ViewFactory;
import com.oblatia.framework.ui.views.LinearGrid;

import java.util.ArrayList;

public class GoodHabitChildAdapter implements LinearGrid.GridAdapter {
    private LinearGrid grid;
    private ArrayList<String> contents;

    public GoodHabitChildAdapter(LinearGrid linearGrid, ArrayList<String> mContents) {
        if (linearGrid != null) {
            grid = linearGrid;
            grid.setDividerHeight(10);
        }
        contents = new ArrayList<String>();
        // The strings are copied into a private list, so later changes to the caller's list do not
        // reach the grid. A null list gives a count of 0.
        if (mContents != null) {
            contents.addAll(mContents);
            grid.notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public View getView(int position, View view) {
        TextView tv = (TextView) ViewFactory.from(view.getContext()).getLayoutInflater().inflate(R.layout.layout_goodhabit_item_child, null);
        tv.setText(contents.get(position));
        return tv;
    }
}
