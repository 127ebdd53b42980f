/*
 * A pull-to-refresh container for any RecyclerView, supporting Grid, Linear and StaggeredGrid
 * layout managers. It decides whether a pull may start or end from visible positions and child
 * edges. The list sits in a weighted FrameLayout that can also hold an empty view.
 * AbsListView-style scroll callbacks are relayed to a listener that callers set. Each constructor
 * installs a RecyclerView scroll listener that only calls the default implementation.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewHost;
import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationBase;

public abstract class PullToRefreshAnimationRecycleAdapterView<T extends RecyclerView> extends PullToRefreshAnimationBase<T> {
    private FrameLayout contentFrame;
    /**
     * Receives the callbacks relayed by onScroll and onScrollStateChanged. While it is null, those
     * callbacks are dropped.
     */
    private AbsListView.OnScrollListener scrollListener;

    public PullToRefreshAnimationRecycleAdapterView(Context context) {
        super(context);
        // refreshableView must already exist when the superclass constructor returns, because it
        // is used right after.
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        refreshableView.setOnScrollListener(recyclerScrollListener);
    }

    /**
     * Assigned in each constructor after super(), so it is still null while the superclass
     * constructor runs.
     */
    RecyclerView.OnScrollListener recyclerScrollListener;

    public PullToRefreshAnimationRecycleAdapterView(Context context, int mode) {
        super(context, mode);
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        refreshableView.setOnScrollListener(recyclerScrollListener);
    }

    public PullToRefreshAnimationRecycleAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        };
        refreshableView.setOnScrollListener(recyclerScrollListener);
    }

    /**
     * Returns the largest entry; for example, {4, 7, 5} gives 7. An empty array throws
     * ArrayIndexOutOfBoundsException at mArr[0].
     */
    private int findMaxValue(int[] mArr) {
        int max = mArr[0];
        for (int i : mArr) {
            if (i > max)
                max = i;
        }
        return max;
    }

    /**
     * 判断列表是否滑动到最顶部
     *
     * @return true 滑动到最顶部, false 没有滑动到最顶部
     */
    private boolean isFirstItemAtTop() {
        // An empty list counts as being at the top, so pull-to-refresh stays possible when there
        // are no items.
        if (refreshableView.getLayoutManager().getItemCount() == 0) {
            return true;
        }
        View oneVisibleChild;
        // When position 0 is attached as the first child, the list is at the top only if that
        // child's top edge is not above refreshableView's top value. A partly scrolled first item
        // fails this test.
        if (this.getFirstVisiblePosition() == 0 && (oneVisibleChild = refreshableView.getChildAt(0)) != null) {
            return oneVisibleChild.getTop() >= refreshableView.getTop();
        }
        return false;
    }

    /**
     * 判断列表是否滑动到最底部
     *
     * @return true 滑动到最底部, false 没有滑动到最底部
     */
    private boolean isLastItemAtBottom() {
        int count = refreshableView.getLayoutManager().getItemCount();
        int lastVisiblePosition = this.getLastVisiblePosition();
        // An empty list also counts as being at the bottom.
        if (count == 0) {
            return true;
        } else if (lastVisiblePosition == count - 1) {
            View lastVisibleChild;
            // Converts the adapter position to a child index by subtracting the first visible
            // position. For example, first 12 and last 19 give child 7.
            int i = lastVisiblePosition - this.getFirstVisiblePosition();
            if ((lastVisibleChild = refreshableView.getChildAt(i)) != null) {
                return lastVisibleChild.getBottom() <= refreshableView.getBottom();
            }
        }
        return false;
    }

    /**
     * 获取第一个显示view的position
     *
     * @return first View position
     */
    private int getFirstVisiblePosition() {
        int firstVisibleItem;
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) refreshableView.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it is tested first. Both
        // branches call the same method.
        if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItem = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // One slot per span; the first span's value is used, and -1 is returned when there are
            // no spans. Any other manager type, or none, also gives -1.
            int lastPositions = staggeredGridLayoutManager.getSpanCount();
            int[] lastVisibleItemPositions = new int[lastPositions];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastVisibleItemPositions);
            firstVisibleItem = lastPositions > 0 ? lastVisibleItemPositions[0] : -1;
        } else {
            firstVisibleItem = -1;
        }
        return firstVisibleItem;
    }

    /**
     * 获取第最后一个显示view的position
     *
     * @return last View position
     */
    private int getLastVisiblePosition() {
        int lastVisibleItem;
        RecyclerView.LayoutManager layoutManager = (RecyclerView.LayoutManager) refreshableView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // For staggered grids, the greatest last-visible position across spans is taken. For
            // example, spans {18, 19} give 19.
            lastVisibleItem = findMaxValue(lastPositions);
        } else {
            lastVisibleItem = -1;
        }
        return lastVisibleItem;
    }

    @Override
    protected void addRefreshableView(Context context, T view) {
        contentFrame = new FrameLayout(context);
        contentFrame.addView(view,-1,-1);
        // The frame fills the space left by this container's other children, and it also hosts the
        // empty view.
        addView(contentFrame, new LinearLayout.LayoutParams(-1,0,1));
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isFirstItemAtTop();
    }

    @Override
    public boolean isReadyForPullEnd() {
        return isLastItemAtBottom();
    }

    /**
     * Relays to scrollListener when called; if no listener is set, it does nothing.
     */
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * 设置空view
     */
    public final void setEmptyView(View emptyView) {
        try {
            // A view still attached elsewhere is detached first. A View can have only one parent,
            // and addView would otherwise throw IllegalStateException.
            if (emptyView != null) {
                ViewParent viewGroup = emptyView.getParent();
                if (viewGroup != null && viewGroup instanceof ViewGroup) {
                    ((ViewGroup) viewGroup).removeView(emptyView);
                }

                // Drawn over the list at full size inside contentFrame. contentFrame is null until
                // addRefreshableView runs, and the resulting exception is caught below.
                contentFrame.addView(emptyView, -1, -1);
            }

            // A null emptyView is still passed on to the host.
            if (refreshableView instanceof EmptyViewHost) {
                ((EmptyViewHost) refreshableView).setEmptyViewInternal(emptyView);
            }
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        }

    }

    /**
     * 设置滑动监听
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        scrollListener = onScrollListener;
    }
}
