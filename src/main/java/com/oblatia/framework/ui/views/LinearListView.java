/*
 * Shows every item of a ListAdapter as a child of a vertical LinearLayout, so the list takes its
 * full height instead of scrolling. setAdapter moves the shared observer from the old adapter to
 * the new one and calls refresh. The observer calls refresh again on each change or invalidation,
 * and refresh throws away all children and builds each item anew.
 */
package com.oblatia.framework.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 不滚动的竖排列表：把 adapter 的每一项依次加进来，数据变化时重建。项之间默认有 1px 分隔线，
 * setRemoveDivider(true) 去掉；setAdapter 的 spacing 为项间距（dp）。
 */
public class LinearListView extends LinearLayout {
    private ListAdapter adapter;
    private boolean removeDivider;
    private int spacingDp;
    /**
     * Only one observer exists per view, so unregistering it from the previous adapter in
     * setAdapter stops that adapter's changes from rebuilding this view.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public LinearListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * This flag is read only inside refresh, so a change shows at the next setAdapter call or data
     * change.
     */
    public void setRemoveDivider(boolean removeDivider) {
        this.removeDivider = removeDivider;
    }

    public void setAdapter(ListAdapter adapter) {
        setAdapter(adapter, 0);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter, int spacingDp) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        this.spacingDp = spacingDp;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    private void refresh() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // The 1x1 drawable draws a 1px line between neighbouring items only. It is added on top of
        // any spacing margin.
        if (removeDivider) {
            setShowDividers(SHOW_DIVIDER_NONE);
        } else {
            GradientDrawable divider = new GradientDrawable();
            divider.setColor(0xFFEEEEEE);
            divider.setSize(1, 1);
            setDividerDrawable(divider);
            setShowDividers(SHOW_DIVIDER_MIDDLE);
        }
        // The dp spacing is converted to pixels once per refresh. For example, 8dp at density 2
        // gives 16px, which becomes the top margin of every item except the first, so no gap sits
        // above the list.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                params.topMargin = spacing;
            }
            // getView gets a null convertView for each position, so every rebuild creates fresh
            // item views.
            addView(adapter.getView(i, null, this), params);
        }
    }
}
