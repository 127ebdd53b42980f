/*
 * Watches a RecyclerView's scrolling and asks for more data near either end of the list. Each
 * onScrolled call records the latest dy, detects the layout manager kind once, and refreshes the
 * first and last visible positions. Unless a load is pending, it then calls onReachEnd or
 * onReachStart when that edge comes within 25 items. The loading flag is raised before each such
 * callback and stays set until the owner calls setLoading(false), so only one request fires at a
 * time.
 */
package com.quavolix.calendar.year_date.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private ScrollCallback callback;

    private int lastVisiblePosition;
    private int firstVisiblePosition;
    private int scrollDy;
    private int[] lastStaggeredPositions;
    private int[] firstStaggeredPositions;

    /**
     * Expects a non-empty array; a zero-length one throws. It picks the furthest last-visible
     * position across the staggered spans.
     */
    private int maxOf(int[] array) {
        int max = array[0];
        for (int value : array) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Picks the nearest first-visible position across spans, with the same non-empty requirement.
     */
    private int minOf(int[] array) {
        int min = array[0];
        for (int value : array) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reports only the last onScrolled delta, not the total distance: a fling whose final step
        // had dy 3 reports 3.
        if (callback != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
            callback.onScrollIdle(scrollDy);
        }
    }


    private boolean loading = false;
    private LayoutType layoutType;
    private int scrolledDistance = 0;

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        scrollDy = dy;
        scrolledDistance += dy;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The kind is detected once and cached, so a layout manager swapped in later is still
        // treated as the first kind. An unsupported manager throws on the first scroll.
        if (layoutType == null) {
            if (layoutManager instanceof LinearLayoutManager) {
                layoutType = LayoutType.LINEAR;
            } else if (layoutManager instanceof GridLayoutManager) {
                layoutType = LayoutType.GRID;
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                layoutType = LayoutType.STAGGERED_GRID;
            } else {
                throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
            }
        }

        switch (layoutType) {
            case LINEAR:
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                break;
            case GRID:
                lastVisiblePosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                break;
            case STAGGERED_GRID:
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The span arrays are sized from the span count on first use and reused
                // afterwards.
                if (lastStaggeredPositions == null && firstStaggeredPositions == null) {
                    lastStaggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    firstStaggeredPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                }
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastStaggeredPositions);
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstStaggeredPositions);
                lastVisiblePosition = maxOf(lastStaggeredPositions);
                firstVisiblePosition = minOf(firstStaggeredPositions);
                break;
        }

        // Positions are still refreshed while loading, so they are current when the flag is
        // cleared.
        if (loading) {
            return;
        }
        int visibleItemCount = layoutManager.getChildCount();//当前RecyclerView的子项个数
        int totalItemCount = layoutManager.getItemCount();//总共的可显示的item的个数

        // Downward example: with 100 items and the last visible position at 75, 75 >= 100 - 25
        // holds and onReachEnd fires; at 74 it does not. A dy of 0 triggers neither edge.
        if (dy > 0) {
            //大于0表示正在向下滚动
            if (visibleItemCount > 0 && lastVisiblePosition >= totalItemCount - 25) {
                if (!loading) {
                    // Without a callback the flag stays clear, so the check repeats on later
                    // scrolls.
                    if (callback != null) {
                        //加载更多
                        loading = true;
                        callback.onReachEnd();
                    }
                }
            }
        } else if (dy < 0) {
            //小于0表示正在向上滚动
            if (visibleItemCount > 0 && firstVisiblePosition <= 25) {
                // Upward, the first visible position must be at most 25: position 25 triggers
                // onReachStart, 26 does not. visibleItemCount > 0 keeps an empty layout from
                // firing.
                if (!loading) {
                    if (callback != null) {
                        //加载更多
                        loading = true;
                        callback.onReachStart();
                    }
                }

            }
        }
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * Must be called with false once the requested data has arrived, or neither edge callback
     * fires again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    private enum LayoutType {
        LINEAR,
        GRID,
        STAGGERED_GRID
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    public interface ScrollCallback {
        void onReachStart();

        void onReachEnd();

        void onScrollIdle(int dy);
    }
}
