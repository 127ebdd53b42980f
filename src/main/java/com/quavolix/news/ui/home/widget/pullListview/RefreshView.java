package com.quavolix.news.ui.home.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Refresh header of the home card lists. It adds ways to end or reset a refresh to the pull
 * header it extends.
 */
public class RefreshView extends PullRefreshView {

    public RefreshView(Context context) {
        super(context);
    }

    public RefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ends the running refresh without a message.
     */
    public void refreshComplete() {
        setRefreshComplete(null);
    }

    public void finishRefresh() {
        setRefreshComplete(null);
    }

    /**
     * Scrolls the list under the header back to its first item, when that list is a RecyclerView.
     */
    public void scrollToTop() {
        HeightCallback list = getHeightCallback();
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(0);
        }
    }

    /**
     * Closes the header, at once or animated, then tells the callback.
     */
    public void reset(boolean animate, RefreshCallback callback) {
        if (animate) {
            animateHeight(0, () -> {
                setRefreshing(false);
                if (callback != null) {
                    callback.onFinished(true);
                }
            });
        } else {
            resetRefresh();
            if (callback != null) {
                callback.onFinished(true);
            }
        }
    }
}
