/*
 * Pulls a content view down to trigger a refresh. onInterceptTouchEvent takes over a gesture only
 * when the content cannot scroll up and the finger has moved down past the touch slop.
 * onTouchEvent then translates the first child by half the drag. On release past the trigger
 * distance it calls onRefreshTriggered; otherwise the content snaps back. While refreshing,
 * touches pass through untouched, and the content is held at the refreshing offset until
 * finishRefreshing resets it to 0.
 */
package com.quavolix.android.react.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for React views. A downward drag that starts while the content is at
 * its top moves the content down by half the drag distance; releasing it beyond the trigger
 * distance starts a refresh and tells the listener. The content stays offset until
 * finishRefreshing is called.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * The content moves half as far as the finger, so it travels 64dp when the finger has moved
     * 128dp.
     */
    private static final float DRAG_RATE = 0.5f;

    private RefreshListener refreshListener;
    private boolean pullToRefreshEnabled = true;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private final int touchSlop;
    private final int triggerDistance;
    private final int refreshingOffset;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp scaled to pixels; at density 2.0 the trigger is 128px of content travel, so
        // 256px of finger travel.
        triggerDistance = (int) (64 * density);
        // At density 2.0 this holds the content 96px down while refreshing.
        refreshingOffset = (int) (48 * density);
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullToRefreshEnabled(boolean enabled) {
        this.pullToRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows the refreshing state without telling the listener.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveContent(refreshing ? refreshingOffset : 0);
    }

    public void finishRefreshing() {
        setRefreshing(false);
    }

    /**
     * Called when a released drag starts a refresh.
     */
    protected void onRefreshTriggered() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    protected View getContentView() {
        // Only the first child is moved and checked for scrolling; any other children stay put.
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void moveContent(float offset) {
        View content = getContentView();
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    private boolean canChildScrollUp() {
        View content = getContentView();
        // A negative direction asks whether the content can still scroll toward its top; while it
        // can, the pull is left to it.
        return content != null && content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While disabled, refreshing or not at the top, the gesture always goes to the child.
        if (!pullToRefreshEnabled || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move past the slop starts a drag; an upward move never does.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            // Up or cancel ends any drag before it is claimed.
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pullToRefreshEnabled || refreshing) {
            return super.onTouchEvent(ev);
        }
        // Clamped at 0 so an upward drag never moves the content above its resting place; on
        // ACTION_DOWN the value is unused.
        float distance = Math.max(0, (ev.getY() - downY) * DRAG_RATE);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveContent(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a real release can refresh; a cancel snaps back even when far enough.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= triggerDistance) {
                    onRefreshTriggered();
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
