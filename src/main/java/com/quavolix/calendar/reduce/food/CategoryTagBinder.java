package com.quavolix.calendar.reduce.food;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LinearGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a food row's {@link LinearGrid} with one small text cell per category tag. One binder is
 * kept in the grid's tag and re-bound with each row's tags.
 */
public class CategoryTagBinder implements LinearGrid.GridAdapter {

    private final List<String> tags = new ArrayList<>();

    public void bind(LinearGrid grid, List<String> tagList) {
        tags.clear();
        if (tagList != null) {
            tags.addAll(tagList);
        }
        if (grid != null) {
            grid.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public View getView(int position, View parent) {
        TextView tv = new TextView(parent.getContext());
        tv.setText(tags.get(position));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        tv.setTextColor(Color.parseColor("#999999"));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }
}
