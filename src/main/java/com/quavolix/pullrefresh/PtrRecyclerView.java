package com.quavolix.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavolix.pullrefresh.swipemenulistview.OnSwipeMenuItemClickListener;
import com.quavolix.pullrefresh.swipemenulistview.SwipeItemView;

/**
 * The RecyclerView of PtrRecyclerViewFrameLayout: hands its layout manager to a BasePtrAdapter
 * (for the footer row), reports the positions the load-more check reads, and gives swipe rows
 * the interpolators their menus open and close with.
 */
public class PtrRecyclerView extends RecyclerView {

    private final Interpolator closeInterpolator = new DecelerateInterpolator();
    private final Interpolator openInterpolator = new DecelerateInterpolator();
    private OnSwipeMenuItemClickListener menuItemClickListener;

    public PtrRecyclerView(Context context) {
        super(context);
    }

    public PtrRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        if (menuItemClickListener != null) {
            applyMenuItemClickListener(adapter);
        }
        if (adapter instanceof BasePtrAdapter) {
            ((BasePtrAdapter) adapter).setLayoutManager(getLayoutManager());
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        BasePtrAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setLayoutManager(layout);
        }
    }

    /**
     * The adapter when it is a BasePtrAdapter, else null.
     */
    @Override
    public BasePtrAdapter getAdapter() {
        Adapter adapter = super.getAdapter();
        return adapter instanceof BasePtrAdapter ? (BasePtrAdapter) adapter : null;
    }

    /**
     * Adapter position of the last visible item, or -1 without a layout manager or items.
     */
    public int getFindLastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /**
     * Adapter position of the first visible item, or -1 without a layout manager or items.
     */
    public int getFirstVisibleItem() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] first = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            return first.length > 0 ? first[0] : -1;
        }
        return -1;
    }

    /**
     * Number of items laid out on screen now.
     */
    public int getVisibleItemCount() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getChildCount();
    }

    /**
     * Number of items of the adapter, footer included.
     */
    public int getTotalItemCount() {
        LayoutManager layoutManager = getLayoutManager();
        return layoutManager == null ? 0 : layoutManager.getItemCount();
    }

    /**
     * Menu clicks of the swipe rows go to the listener; it is handed to the adapter now and to any
     * BasePtrSwipeAdapter set later.
     */
    public void setOnMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
        applyMenuItemClickListener(super.getAdapter());
    }

    private void applyMenuItemClickListener(@Nullable Adapter adapter) {
        if (adapter instanceof BasePtrSwipeAdapter) {
            ((BasePtrSwipeAdapter<?, ?>) adapter).setSwipeMenuListener(menuItemClickListener);
        }
    }

    /**
     * Closes, animated, the swipe menu of the row at this adapter position when that row is on
     * screen.
     */
    public void closeSwipeMenu(int position) {
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        if (holder != null && holder.itemView instanceof SwipeItemView) {
            ((SwipeItemView) holder.itemView).smoothCloseMenu();
        }
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }
}
