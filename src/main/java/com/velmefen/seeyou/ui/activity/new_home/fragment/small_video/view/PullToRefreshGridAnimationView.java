/*
 * A pull-to-refresh grid built on GridViewWithHeaderAndFooter. Its inner ContentGridView disables
 * over-scroll, consumes touches while empty, reports scroll changes to an optional listener, and
 * routes setEmptyView through the outer container. Each constructor keeps scrolling allowed during
 * refresh, and no header view is created.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.small_video.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewHost;
import com.oblatia.framework.ui.widgets.pulltorefreshview.GridViewWithHeaderAndFooter;
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;
import com.oblatia.framework.ui.widgets.pulltoview.PullToRefreshAnimationAdapterView;

public class PullToRefreshGridAnimationView extends PullToRefreshAnimationAdapterView<GridViewWithHeaderAndFooter> {
    private ContentGridView gridView;
    public PullToRefreshGridAnimationView(Context context) {
        super(context);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshGridAnimationView(final Context context, final int mode) {
        super(context, mode);
        this.setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshGridAnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected final GridViewWithHeaderAndFooter createRefreshableView(final Context context, final AttributeSet attrs) {
        // Kept in gridView as well as returned, so the outer class holds a reference typed as
        // ContentGridView.
        gridView = new ContentGridView(context, attrs);
        gridView.setId(android.R.id.list);
        return gridView;
    }

    @Override
    protected View createHeaderView(Context context) {
        return null;
    }

    /**
     * An inner, non-static class, so it can read the outer interceptTouches flag and call the
     * outer setEmptyView.
     */
    public class ContentGridView extends GridViewWithHeaderAndFooter implements EmptyViewHost {

        private OnScrollChangedListener scrollViewListener = null;

        @TargetApi(9)
        public ContentGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // 禁止越界滚动
            setOverScrollMode(OVER_SCROLL_NEVER);
        }

        /**
         * 获取长按点
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }


        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // When interceptTouches is false, the grid never takes gestures away from its
            // children; the flag starts out true.
            return interceptTouches ? super.onInterceptTouchEvent(ev) : false;
        }

        @Override
        protected void onScrollChanged(int x, int y, int oldX, int oldY) {
            super.onScrollChanged(x, y, oldX, oldY);
            if (null != scrollViewListener) {
                scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                // With no items, the event is consumed without scrolling and true is returned, so
                // the gesture stays here. An exception from the list's own handling is printed and
                // also results in true.
                if (getCount() > 0) {
                    return super.onTouchEvent(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return true;
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Routed to the outer container so that it can place the view inside its frame.
            PullToRefreshGridAnimationView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // Gives direct access to GridView's own setEmptyView, which the override above hides.
            super.setEmptyView(emptyView);
        }


        public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }
    }
    /**
     * Read by ContentGridView.onInterceptTouchEvent; starts out true.
     */
    private boolean interceptTouches = true;
}
