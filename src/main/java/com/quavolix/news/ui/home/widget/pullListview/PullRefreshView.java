package com.quavolix.news.ui.home.widget.pullListview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of a pull-to-refresh list: grows with the pull, holds while refreshing and tells the list
 * its height.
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

    /**
     * The list under the header; it follows the header height and hears when a refresh ends.
     */
    public interface HeightCallback {
        void onHeightChanged(int height);

        void onRefreshDone();
    }

    /**
     * Told when a tip or a reset has finished.
     */
    public interface RefreshCallback {
        void onFinished(boolean done);
    }

    // Pull distance is halved, so the header moves slower than the finger.
    private static final float PULL_RATIO = 0.5f;
    private static final int REFRESH_HEIGHT_DP = 60;
    private static final long TIP_DURATION_MS = 800;

    private HeightCallback heightCallback;
    private ValueAnimator heightAnimator;
    private TextView tipView;
    private Runnable tipEnd;
    private boolean tipTextShow = true;
    private boolean pulling;
    private int headerHeight;

    public void setHeightCallback(HeightCallback callback) {
        this.heightCallback = callback;
    }

    /** The list under the header, or null before one is set. */
    protected HeightCallback getHeightCallback() {
        return heightCallback;
    }

    protected int getRefreshHeight() {
        return (int) (REFRESH_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    protected void applyHeight(int height) {
        headerHeight = Math.max(0, height);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = headerHeight;
            setLayoutParams(lp);
        }
        if (heightCallback != null) {
            heightCallback.onHeightChanged(headerHeight);
        }
    }

    protected void animateHeight(int target, final Runnable end) {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        heightAnimator = ValueAnimator.ofInt(headerHeight, target);
        heightAnimator.setDuration(200);
        heightAnimator.addUpdateListener(a -> applyHeight((int) a.getAnimatedValue()));
        heightAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (end != null) {
                    end.run();
                }
            }
        });
        heightAnimator.start();
    }

    private TextView getTipView() {
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setGravity(Gravity.CENTER);
            tipView.setVisibility(GONE);
            addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return tipView;
    }

    public void setTipTextShow(boolean show) {
        tipTextShow = show;
        if (!show && tipView != null) {
            tipView.setVisibility(GONE);
        }
    }

    /**
     * Shows a tip in the header, then closes it and tells the callback.
     */
    public void showRefreshTip(String msg, final RefreshCallback callback) {
        if (tipTextShow && msg != null && msg.length() > 0) {
            TextView tip = getTipView();
            tip.setText(msg);
            tip.setVisibility(VISIBLE);
        }
        removeCallbacks(tipEnd);
        tipEnd = () -> {
            if (tipView != null) {
                tipView.setVisibility(GONE);
            }
            if (callback != null) {
                callback.onFinished(true);
            }
        };
        postDelayed(tipEnd, TIP_DURATION_MS);
    }

    /**
     * The list hands every touch here first; a new touch stops a closing header so the finger
     * takes it over. The pull itself is driven through onPull.
     */
    public void handleTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !refreshing
                && heightAnimator != null && heightAnimator.isRunning()) {
            heightAnimator.cancel();
        }
    }

    public boolean isPulling() {
        return pulling;
    }

    public void onPull(float curY, float downY) {
        if (refreshing) {
            return;
        }
        pulling = true;
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        applyHeight((int) ((curY - downY) * PULL_RATIO));
    }

    public boolean isReadyToRefresh() {
        return headerHeight >= getRefreshHeight();
    }

    public void startRefresh() {
        pulling = false;
        refreshing = true;
        animateHeight(getRefreshHeight(), null);
    }

    /**
     * While refreshing, the list should not scroll under the header.
     */
    public boolean shouldDisableScroll() {
        return refreshing;
    }

    public void cancelPull() {
        pulling = false;
        animateHeight(0, null);
    }

    /**
     * Ends the refresh: shows the message if any, closes the header and tells the list.
     */
    public void setRefreshComplete(String msg) {
        showRefreshTip(msg, done -> animateHeight(0, () -> {
            refreshing = false;
            pulling = false;
            if (heightCallback != null) {
                heightCallback.onRefreshDone();
            }
        }));
    }

    /**
     * Closes the header at once, without a tip.
     */
    public void resetRefresh() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
        }
        refreshing = false;
        pulling = false;
        applyHeight(0);
    }

    public void release() {
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator = null;
        }
        removeCallbacks(tipEnd);
    }
}
