// Stand-in for the third-party shimmer layout (com.third.shimmerlayout), not served: ShimmerLoadingView.
package com.third.shimmerlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A loading placeholder that shimmers while loading. Hiding stops the shimmer and removes the
 * view (GONE), unless it is set to stay visible when hidden.
 */
public class ShimmerLoadingView extends ShimmerFrameLayout {
    private boolean needVisibleWhenHide;

    public ShimmerLoadingView(Context context) {
        super(context);
    }

    public ShimmerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedVisibleWhenHide(boolean needVisibleWhenHide) {
        this.needVisibleWhenHide = needVisibleWhenHide;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        startShimmer();
    }

    public void showLoading() {
        startLoading();
    }

    public void startShimmerAnimation() {
        startShimmer();
    }

    public void stopShimmerAnimation() {
        stopShimmer();
    }

    public void hide() {
        stopShimmer();
        setVisibility(needVisibleWhenHide ? VISIBLE : GONE);
    }

    public void hideLoading() {
        hide();
    }

    public void stopLoading() {
        hide();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * A failed load: the placeholder stays, without the shimmer.
     */
    public void showError() {
        stopShimmer();
        setVisibility(VISIBLE);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}
