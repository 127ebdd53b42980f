/*
 * Forwards both AbsListView scroll callbacks unchanged to a delegate OnScrollListener. Callers can
 * also attach an arbitrary tag object.
 */
package com.oblatia.framework.ui.listener;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 包装滚动监听，把滚动事件转发给内部的监听
 */
public class ScrollListenerWrapper implements OnScrollListener {
    private OnScrollListener delegate;
    private Context context;
    /**
     * The tag is only stored and returned, and it never affects forwarding.
     */
    private Object tag;

    public ScrollListenerWrapper(Context context, OnScrollListener delegate) {
        this.delegate = delegate;
        this.context = context;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The delegate is set only in the constructor, so a null delegate there makes both
        // callbacks do nothing for the wrapper's whole life.
        if (null != delegate) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView arg0, int scrollState) {
        if (null != delegate) {
            delegate.onScrollStateChanged(arg0, scrollState);
        }
    }

}
