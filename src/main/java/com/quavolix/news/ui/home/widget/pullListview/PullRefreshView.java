package com.quavolix.news.ui.home.widget.pullListview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Container of a pull-to-refresh list; tells whether a refresh is running.
 */
public class PullRefreshView extends LinearLayout {
    private boolean refreshing;

    public PullRefreshView(Context context) {
        super(context);
    }

    public PullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
