/*
 * An icon-only pull header: a centred sync icon turns with the pull distance, spins without end
 * while refreshing, and stands upright again on reset. onHeaderScroll drives the manual turn,
 * refreshing starts the looping animation and reset clears both; the pull and release states leave
 * the icon as it is.
 */
package com.oblatia.framework.ui.widgets.pulltorefreshview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * 图片的下拉头：居中一个图标，下拉时随距离转动，刷新中持续旋转，复位时停下。
 */
public class ShowImageLoadingLayout extends LoadingLayout {

    private final ImageView imageView;
    private final RotateAnimation rotateAnimation;

    public ShowImageLoadingLayout(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_popup_sync);
        // A 32 dp square icon with 12 dp margins above and below, e.g. 96 px and 36 px at density
        // 3.0.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size, Gravity.CENTER);
        params.topMargin = padding;
        params.bottomMargin = padding;
        addView(imageView, params);
        // One full turn about the icon's own centre every 800 ms, repeated without end at even
        // speed.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void onHeaderScroll(int y) {
        if (getState() != STATE_REFRESHING) {
            // Two degrees per pixel of scroll in either direction, so a 90 px pull turns the icon
            // 180 degrees; left alone while refreshing, when the looping animation is turning it.
            imageView.setRotation(Math.abs(y) * 2f);
        }
    }

    @Override
    public void pullToRefresh() {
    }

    @Override
    public void releaseToRefresh() {
    }

    @Override
    public void refreshing() {
        imageView.startAnimation(rotateAnimation);
    }

    @Override
    public void reset() {
        imageView.clearAnimation();
        // The rotation set by onHeaderScroll is a view property apart from the animation, so it is
        // zeroed as well as clearing the animation.
        imageView.setRotation(0);
    }

    @Override
    public void setIconVisible(boolean visible) {
        imageView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
