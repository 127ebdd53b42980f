/*
 * Puts a GridView inside the pull-to-refresh container and leaves scrolling enabled while a
 * refresh runs. The inner grid reports scroll changes to a listener and, when touch is switched
 * off on the outer view, never intercepts touches. It forwards empty-view requests to the outer
 * view. Drawing exceptions on both views are caught and logged instead of thrown.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * 下拉刷新 GridView
 * 
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {
    // 是否允许 listview 触屏
    private boolean touchEnabled = true;

	/**
	 * Every constructor lets the grid keep scrolling during a refresh.
	 */
	public PullToRefreshGridView(Context context) {
		super(context);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDisableScrollingWhileRefreshing(false);
	}

	public PullToRefreshGridView(Context context, int mode) {
		super(context, mode);
		setDisableScrollingWhileRefreshing(false);
	}

    /**
     * Inner (non-static) class, so it can read the outer view's touchEnabled flag. It is created
     * by createRefreshableView.
     */
    public class ScrollNotifyingGridView extends GridView implements EmptyViewHost {

        private OnScrollChangedListener scrollViewListener = null;

        @TargetApi(Build.VERSION_CODES.GINGERBREAD)
        public ScrollNotifyingGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Disables the platform over-scroll glow and stretch, so only the pull gesture moves
            // content past its edges.
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            try {
                super.dispatchDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // With touch disabled, the grid never steals a gesture from its own children.
            return !isTouchEnabled(PullToRefreshGridView.this) ? false : super.onInterceptTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (this.scrollViewListener != null) {
                // The listener gets the same four values as the platform callback, after the grid
                // has processed the scroll.
                this.scrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            try {
                // An empty grid consumes every touch without scrolling, and any exception thrown
                // while handling a touch is also treated as consumed.
                return getCount() > 0 ? super.onTouchEvent(event) : true;
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Empty-view requests go to the outer view's setEmptyView, while setEmptyViewInternal
            // applies a view straight to GridView.
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }
    }

	@Override
	protected final GridView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollNotifyingGridView gridView = new ScrollNotifyingGridView(context, attrs);
		// The platform list id is assigned so the grid can be found with that id.
		gridView.setId(android.R.id.list);
		return gridView;
	}

	@Override
	public boolean isAdapterViewScrollable() {
		return false;
	}

	@Override
	protected View createLoadingLayout(Context context) {
		return null;
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        // Context-menu info comes from the inner grid, not the wrapper.
        return ((ScrollNotifyingGridView) getRefreshableView()).getContextMenuInfo();
    }

    public void setListviewTouchEnable(boolean touchEnabled){
        this.touchEnabled = touchEnabled;
    }

    /**
     * listview 是否触屏
     * @param listview
     * @return
     */
    static boolean isTouchEnabled(PullToRefreshGridView listview) {
        // Static accessor the inner grid uses to read the outer view's flag.
        return listview.touchEnabled;
    }
}
