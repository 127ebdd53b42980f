/*
 * Concrete pull view whose content is a ListView subclass, created during the base constructor,
 * with no extra header view and scrolling left enabled while refreshing. InternalListView turns
 * off overscroll, can be kept from intercepting touches through interceptEnabled, consumes touches
 * while empty and forwards scroll changes to an optional listener. Its setEmptyView goes to the
 * enclosing view, while setEmptyViewInternal reaches ListView's own.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.oblatia.framework.ui.widgets.pulltorefreshview.EmptyViewHost;
import com.oblatia.framework.ui.widgets.pulltorefreshview.OnScrollChangedListener;

public class PullToRefreshAnimationView extends PullToRefreshAnimationAdapterView<ListView> {
    /**
     * Read by InternalListView.onInterceptTouchEvent; this initializer runs only after the base
     * constructor returns.
     */
    private boolean interceptEnabled = true; //是否允许拦截事件

    public PullToRefreshAnimationView(Context context) {
        super(context);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshAnimationView(Context context, int mode) {
        super(context, mode);
        setDisableScrollingWhileRefreshing(false);
    }

    public PullToRefreshAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisableScrollingWhileRefreshing(false);
    }

    @Override
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        InternalListView listView = new InternalListView(context, attrs);

        listView.setId(android.R.id.list);

        // This runs inside the base constructor; because listView has no initializer, the
        // assignment is not overwritten when the subclass fields are initialized.
        this.listView = listView;
        return listView;
    }

    private InternalListView listView;

    @Override
    protected View createHeaderView(Context context) {
        // Null means init adds no extra view above the content.
        return null;
    }

    public class InternalListView extends ListView implements EmptyViewHost {
        @TargetApi(9)
        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }


        /**
         * Widens the protected getContextMenuInfo to public without changing its result.
         */
        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return interceptEnabled && super.onInterceptTouchEvent(ev);
        }

        @Override
        protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
            if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(this, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // An empty list consumes every touch without ListView handling it, and an exception
            // from ListView also ends with the touch consumed.
            try {
                if (this.getCount() > 0) {
                    return super.onTouchEvent(event);
                }else{
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }

        }

        /**
         * Empty views set through the list go to the enclosing view; setEmptyViewInternal is the
         * route to ListView's own implementation.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshAnimationView.this.setEmptyView(emptyView);
        }

        /**
         * 直接设置ListView自身的空视图
         * @param emptyView
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        private OnScrollChangedListener scrollViewListener = null;
        public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
            this.scrollViewListener = scrollViewListener;
        }


    }
}
