/*
 * Lays adapter items out as rows of equal-width cells in a vertical LinearLayout, rebuilt from
 * scratch on each notifyDataSetChanged. A new horizontal row starts every line items, each item
 * gets weight 1 with a dp gap, and the last row is padded with empty cells. Each item carries its
 * position as a tag and shares this view as its click listener; handleClick reads the tag back and
 * reports it. setLine and the divider setters take effect only at the next rebuild.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.aspectj.lang.JoinPoint;

/**
 * 不滚动的网格：把 adapter 的每一项按每行 line 个排成多行，列间隔 dividerWidth、行间隔
 * dividerHeight（dp）。点击一项回调 OnLinearGridItemClickListener。
 */
public class LinearGrid extends LinearLayout implements View.OnClickListener {
    private GridAdapter adapter;
    /**
     * Items per row; values below 1 are built as 1.
     */
    private int line = 1;
    /**
     * Gaps in dp, turned into pixels at each rebuild.
     */
    private float dividerWidth;
    private float dividerHeight;
    private OnLinearGridItemClickListener listener;

    public LinearGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public void setAdapter(GridAdapter adapter, int line) {
        // Set before setAdapter so the rebuild it starts uses the new count.
        this.line = line;
        setAdapter(adapter);
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setDividerWidth(float dp) {
        this.dividerWidth = dp;
    }

    public void setDividerHeight(float dp) {
        this.dividerHeight = dp;
    }

    public void setOnLinearGridItemClickListener(OnLinearGridItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    private int px(float dp) {
        // Truncated to int: 8 dp at density 2.625 gives 21 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, line);
        LinearLayout row = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = px(dividerHeight);
                }
                addView(row, rowParams);
            }
            View item = adapter.getView(i, row);
            item.setTag(com.oblatia.framework.ui.R.id.linear_grid_position, i);
            item.setOnClickListener(this);
            // Width 0 with weight 1 gives every cell the same share of the row.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i % columns > 0) {
                params.leftMargin = px(dividerWidth);
            }
            row.addView(item, params);
        }
        // 最后一行不满时用空位补齐，保持各列等宽
        int rest = adapter.getCount() % columns;
        // With 7 items in 3 columns rest is 1, so two zero-height spacers fill columns 1 and 2.
        // Rest 0 (a full last row, or no items) adds none, so row is never used while null.
        for (int i = rest; rest > 0 && i < columns; i++) {
            LayoutParams params = new LayoutParams(0, 0, 1);
            params.leftMargin = px(dividerWidth);
            row.addView(new View(getContext()), params);
        }
    }

    @Override
    public void onClick(View v) {
        // No join point on a direct click.
        handleClick(this, v, null);
    }

    static void handleClick(LinearGrid grid, View v, JoinPoint joinPoint) {
        Object position = v.getTag(com.oblatia.framework.ui.R.id.linear_grid_position);
        // Views without an Integer tag under that id, or a missing listener, are ignored.
        if (grid.listener != null && position instanceof Integer) {
            grid.listener.onItemClick(v, (Integer) position);
        }
    }

    public interface GridAdapter {
        int getCount();

        View getView(int position, View parent);
    }

    /**
     * Adds no members; any implementation is taken where a GridAdapter is.
     */
    public interface Adapter extends GridAdapter {
    }

    public interface LinearGridAdapter extends GridAdapter {
    }

    public interface OnLinearGridItemClickListener {
        void onItemClick(View view, int position);
    }
}
