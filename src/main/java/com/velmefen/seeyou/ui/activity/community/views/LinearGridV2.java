/*
 * Lays out a provider's items as rows of equal-width cells inside a vertical LinearLayout, and
 * rebuilds every row from scratch on each notifyDataSetChanged. setAdapter and
 * notifyDataSetChanged are the calls that rebuild; setLine and the divider setters only store
 * values that the next rebuild reads. The item views of each build are kept in position order in
 * itemViews. That list supplies convertView on the next build and maps a clicked view back to its
 * position.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.aspectj.lang.JoinPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid that does not scroll: the provider's items are laid out line to a row, with
 * dividerWidth between columns and dividerHeight between rows (dp). Unlike LinearGrid, the item
 * views of the last layout are handed back to the provider as convertView, so it can rebind them.
 */
public class LinearGridV2 extends LinearLayout implements View.OnClickListener {
    private GridItemProvider adapter;
    /**
     * Columns per row; values below 1 are treated as 1 when laying out.
     */
    private int line = 1;
    private float dividerWidth;
    private float dividerHeight;
    private OnGridItemClickListener listener;
    /**
     * Item views of the current build in position order, so the index here equals the item's
     * position, which the click lookup relies on.
     */
    private final List<View> itemViews = new ArrayList<>();

    public LinearGridV2(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearGridV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public GridItemProvider getAdapter() {
        return adapter;
    }

    public void setAdapter(GridItemProvider adapter) {
        // Switching to a different provider drops the recycled views, so it is never handed a view
        // built by the previous one; setting the same provider again keeps them.
        if (this.adapter != adapter) {
            itemViews.clear();
        }
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setDividerWidth(float dp) {
        this.dividerWidth = dp;
    }

    public float getDividerHeight() {
        return dividerHeight;
    }

    public void setDividerHeight(float dp) {
        this.dividerHeight = dp;
    }

    public void setOnGridItemClickListener(OnGridItemClickListener listener) {
        this.listener = listener;
    }

    private int px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void notifyDataSetChanged() {
        // Snapshot of the previous build, aligned by position: the old view at index i is offered
        // as convertView for position i.
        List<View> oldViews = new ArrayList<>(itemViews);
        itemViews.clear();
        // Each row's children are detached before the rows are removed, so a recycled item has no
        // parent when it is added to a new row; adding a view that still has a parent throws
        // IllegalStateException.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ViewGroup) {
                ((ViewGroup) child).removeAllViews();
            }
        }
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int columns = Math.max(1, line);
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Only rows after the first get a top margin, so dividerHeight appears between
                // rows and not above the grid.
                if (i > 0) {
                    rowParams.topMargin = px(dividerHeight);
                }
                addView(row, rowParams);
            }
            // Positions beyond the previous build's count get null, and the provider must create a
            // new view.
            View convertView = i < oldViews.size() ? oldViews.get(i) : null;
            View item = adapter.getView(i, convertView);
            // The grid becomes the click listener of every item, replacing any listener the
            // provider set on the item view itself.
            item.setOnClickListener(this);
            itemViews.add(item);
            // Width 0 with weight 1 splits the row evenly among its cells.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // The first column gets no left margin, so dividerWidth only separates columns.
            if (i % columns > 0) {
                params.leftMargin = px(dividerWidth);
            }
            row.addView(item, params);
        }
        // An unfilled last row is padded with empty cells so every column keeps the same width.
        int rest = count % columns;
        // Example: 7 items in 3 columns leave rest 1, so i runs over 1 and 2 and two zero-height
        // spacers with the column gap are added. A full last row or an empty grid gives rest 0 and
        // adds nothing, which also means row is never null here.
        for (int i = rest; rest > 0 && i < columns; i++) {
            LayoutParams params = new LayoutParams(0, 0, 1);
            params.leftMargin = px(dividerWidth);
            row.addView(new View(getContext()), params);
        }
    }

    @Override
    public void onClick(View v) {
        aroundBody(this, v, null);
    }

    /**
     * The click body, also run by LinearGridV2AroundClosure. joinPoint is not read.
     */
    static void aroundBody(LinearGridV2 grid, View v, JoinPoint joinPoint) {
        // indexOf matches the exact view instance; a view that is not in the current build gives
        // -1, and no callback is made.
        int position = grid.itemViews.indexOf(v);
        if (grid.listener != null && position >= 0) {
            grid.listener.onItemClick(v, position);
        }
    }

    public interface GridItemProvider {
        int getCount();

        View getView(int position, View convertView);
    }

    public interface OnGridItemClickListener {
        void onItemClick(View view, int position);
    }
}
