package com.oblatia.framework.ui.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The header of a pull-to-refresh list. It grows with the pull (at half the finger's distance),
 * is ready to refresh once it is as tall as its refresh height, holds that height while
 * refreshing, and can show a short tip when the refresh completes before it collapses.
 */
public class RefreshView2 extends FrameLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_COMPLETE = 3;
    private static final long COMPLETE_TIP_DURATION = 800L;

    private int state = STATE_IDLE;
    private int currentHeight;
    private final int refreshHeight;
    private final TextView tipView;
    private HeightCallback heightCallback;

    public RefreshView2(Context context) {
        this(context, null);
    }

    public RefreshView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        addView(tipView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeightCallback(HeightCallback callback) {
        this.heightCallback = callback;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** True while a pull is under way, so that further moves keep feeding it. */
    public boolean isPullEnabled() {
        return state == STATE_PULLING;
    }

    public boolean isReleaseReady() {
        return state == STATE_PULLING && currentHeight >= refreshHeight;
    }

    /** The finger is offset pixels below where the pull started. */
    public void onPull(float offset) {
        if (state == STATE_REFRESHING || state == STATE_COMPLETE) {
            return;
        }
        state = STATE_PULLING;
        tipView.setText(null);
        setHeaderHeight((int) Math.max(0, offset / 2));
    }

    public void onPullMove(float y, float downY) {
        onPull(y - downY);
    }

    public void startRefresh() {
        removeCallbacks(collapse);
        state = STATE_REFRESHING;
        setHeaderHeight(refreshHeight);
    }

    public void cancelRefresh() {
        removeCallbacks(collapse);
        collapse.run();
    }

    /** Ends the refresh at once, without a tip. */
    public void completeRefresh() {
        cancelRefresh();
    }

    /** Ends the refresh showing the tip for a moment first. */
    public void setRefreshComplete(String tip) {
        showRefreshComplete(tip, null);
    }

    /** Shows the text for a moment, then collapses and tells the callback. */
    public void showRefreshComplete(String text, final CompleteCallback callback) {
        state = STATE_COMPLETE;
        tipView.setText(text);
        removeCallbacks(collapse);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapse.run();
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }, COMPLETE_TIP_DURATION);
    }

    /** Drops pending work; called when the list leaves the window. */
    public void release() {
        removeCallbacks(collapse);
        heightCallback = null;
    }

    private final Runnable collapse = new Runnable() {
        @Override
        public void run() {
            state = STATE_IDLE;
            tipView.setText(null);
            currentHeight = 0;
            applyHeight(0);
            if (heightCallback != null) {
                heightCallback.onHeightReset();
            }
        }
    };

    private void setHeaderHeight(int height) {
        currentHeight = height;
        applyHeight(height);
        if (heightCallback != null) {
            heightCallback.onHeightChanged(height);
        }
    }

    private void applyHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Hears the header's height change, for a list that moves itself down by it.
     */
    public interface HeightCallback {
        void onHeightChanged(int height);

        void onHeightReset();
    }

    /**
     * Hears that the completion tip was shown and the header collapsed.
     */
    public interface CompleteCallback {
        void onComplete();
    }
}
