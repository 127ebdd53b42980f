package com.quavolix.crsdk.helper;

import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * How far the page's list has been scrolled from its top, in px: the list is a ListView (lv) or a
 * RecyclerView (rv), with optionally a RecyclerView nested in one of its rows (nestRvId) whose
 * scroll is added.
 */
public class TableDistanceHelper {
    private WeakReference<AbsListView> lv;
    private WeakReference<RecyclerView> rv;
    private int nestRvId = -1;
    /** The list keeps its own exact scroll offset (a list whose rows differ in height). */
    private boolean youbaobaoScroller;

    public void setLv(WeakReference<AbsListView> lv) {
        this.lv = lv;
    }

    public void setRv(WeakReference<RecyclerView> rv) {
        this.rv = rv;
    }

    public void setNestRvId(int nestRvId) {
        this.nestRvId = nestRvId;
    }

    public void setYoubaobaoScroller(boolean youbaobaoScroller) {
        this.youbaobaoScroller = youbaobaoScroller;
    }

    public int getScorllDistance() {
        RecyclerView recyclerView = rv != null ? rv.get() : null;
        if (recyclerView != null) {
            int distance = getRecyclerDistance(recyclerView);
            if (nestRvId != -1) {
                View nested = recyclerView.findViewById(nestRvId);
                if (nested instanceof RecyclerView && nested != recyclerView) {
                    distance += getRecyclerDistance((RecyclerView) nested);
                }
            }
            return distance;
        }
        AbsListView listView = lv != null ? lv.get() : null;
        if (listView != null && listView.getChildCount() > 0) {
            View first = listView.getChildAt(0);
            // Rows above the first visible one are counted at its height.
            return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
        }
        return 0;
    }

    private int getRecyclerDistance(RecyclerView recyclerView) {
        if (youbaobaoScroller) {
            return recyclerView.computeVerticalScrollOffset();
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || recyclerView.getChildCount() == 0) {
            return 0;
        }
        View first = recyclerView.getChildAt(0);
        int position = recyclerView.getChildLayoutPosition(first);
        // Rows above the first visible one are counted at its height.
        return position * layoutManager.getDecoratedMeasuredHeight(first) - layoutManager.getDecoratedTop(first);
    }
}
