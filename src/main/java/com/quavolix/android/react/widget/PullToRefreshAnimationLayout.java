/*
 * Adds a second refresh listener and a completion text to PullToRefreshLayout. A released drag
 * reaches onRefreshTriggered, which runs the base behaviour and then this class's listener.
 * startRefreshing and finishRefreshing go through setRefreshing, which notifies neither listener.
 */
package com.quavolix.android.react.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container whose refresh JS starts with startRefreshing. When the refresh
 * finishes, the complete text (if any) is shown as the view's content description.
 */
public class PullToRefreshAnimationLayout extends PullToRefreshLayout {

    public interface AnimationRefreshListener {
        void onRefresh();
    }

    private AnimationRefreshListener animationRefreshListener;
    private String completeText;

    public PullToRefreshAnimationLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(AnimationRefreshListener listener) {
        this.animationRefreshListener = listener;
    }

    public void setCompleteText(String text) {
        this.completeText = text;
    }

    public String getCompleteText() {
        return completeText;
    }

    /**
     * Only moves the content to the refreshing offset; neither listener is called.
     */
    public void startRefreshing() {
        setRefreshing(true);
    }

    @Override
    public void finishRefreshing() {
        super.finishRefreshing();
        // A null text leaves any earlier content description in place.
        if (completeText != null) {
            setContentDescription(completeText);
        }
    }

    @Override
    protected void onRefreshTriggered() {
        // Super sets the refreshing state and calls the base RefreshListener first, so both
        // listeners fire when both are set.
        super.onRefreshTriggered();
        if (animationRefreshListener != null) {
            animationRefreshListener.onRefresh();
        }
    }
}
