/*
 * Measures how far a scrollable view has scrolled, either from its top or as the distance left to
 * its bottom, with one branch per supported view type. A null view, an unsupported type, or a list
 * with no children yields 0. For a PullToRefreshLinearlayoutView the offset is not read from the
 * view. The provider instead registers itself as the inner CustomWebView's scroll listener and
 * returns the last vertical position that listener recorded.
 */
package com.oblatia.framework.ui.views.slidinguppanel;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

/**
 * Android 列表滑动监听，计算列表滑动距离
 */

public class ScrollPositionProvider implements CustomWebView.OnCustomScrollChangeListener {

    /**
     * 计算滑动距离
     *
     * @param isFromTop 是否从最顶部开始计算
     */
    public int computeScrollOffset(View view, boolean isFromTop) {
        if (view == null) {
            return 0;
        }

        if (view instanceof ScrollView) {
            if (isFromTop) {
                return view.getScrollY();
            }

            // Distance left below the viewport: for example, child bottom 3000, height 800 and
            // scrollY 1000 give 1200.
            ScrollView scrollView = (ScrollView) view;
            return scrollView.getChildAt(0).getBottom()
                    - (scrollView.getHeight() + scrollView.getScrollY());
        }

        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            // With no children attached there is no row to measure, so control falls through to
            // the final return 0.
            if (listView.getChildCount() > 0) {
                if (listView.getAdapter() == null) {
                    return 0;
                }
                if (isFromTop) {
                    // Assumes every row has the first child's height: height 100, first visible
                    // position 3 and top -40 give 300 + 40 = 340.
                    View firstView = listView.getChildAt(0);
                    return firstView.getHeight() * listView.getFirstVisiblePosition()
                            - firstView.getTop();
                }

                // For example, last child bottom 1050, list bottom 1000, 20 items, last visible
                // position 15 and row height 100 give 50 + 4 * 100 = 450.
                View lastView = listView.getChildAt(listView.getChildCount() - 1);
                return lastView.getBottom() - listView.getBottom()
                        + (listView.getAdapter().getCount() - listView.getLastVisiblePosition() - 1)
                        * lastView.getHeight();
            }
        }

        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (recyclerView.getAdapter() == null) {
                    return 0;
                }
                if (isFromTop) {
                    // Same estimate as the ListView branch, using the first child's layout
                    // position and its decorated height, which includes item decoration insets.
                    View firstView = recyclerView.getChildAt(0);
                    int positionGap = recyclerView.getChildLayoutPosition(firstView);
                    return positionGap * layoutManager.getDecoratedMeasuredHeight(firstView)
                            - layoutManager.getDecoratedTop(firstView);
                }
                View lastView = recyclerView.getChildAt(recyclerView.getChildCount() - 1);

                return (recyclerView.getAdapter().getItemCount() - 1) * layoutManager.getDecoratedMeasuredHeight(lastView)
                        - recyclerView.getBottom() + layoutManager.getDecoratedBottom(lastView);
            }
        }
        if (view instanceof PullToRefreshLinearlayoutView) {
            PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView = (PullToRefreshLinearlayoutView) view;
            CustomWebView refreshableView = pullToRefreshLinearlayoutView.getRefreshableView();
            // Registration happens on the first call, so offsets read before the web view reports
            // a scroll are 0.
            if (refreshableView.onCustomScrollChangeListener == null) {
                refreshableView.setOnCustomScroolChangeListener(this);
            }
            if (isFromTop) {
                return scrollY;
            }
            return refreshableView.getBottom() - (refreshableView.getHeight() + scrollY);

        }
        return 0;
    }

    /**
     * Last vertical position reported through onSChanged; one value is shared by every
     * PullToRefreshLinearlayoutView this provider measures.
     */
    private int scrollY;

    /**
     * Only the new top position t is kept; the horizontal and old values are ignored.
     */
    @Override
    public void onSChanged(int l, int t, int oldl, int oldt) {
        scrollY = t;
    }
}
