/*
 * Positions, animates and removes a camera focus indicator that sits inside a rotating layout.
 * findViews must run first to resolve both layouts from a container view. setFocusPosition then
 * offsets the rotating layout by margins around a touch point, and resetCenter centers it again.
 * startFocusAnimation loads a scale animation and registers this controller as the indicator's
 * draw-done callback, so the animation starts only when the indicator calls onDrawDone. When that
 * animation ends, a short second scale runs and the rotating layout is then detached from its
 * parent.
 */
package com.oblatia.camera_lib.widget;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.oblatia.camera_lib.R;

/**
 * FocusIndicatorController是相机的一个对焦指示器控制器
 *
 */
public class FocusIndicatorController implements FocusIndicatorRotateLayout.DrawDoneCallback {
    private static final String TAG = "com.oblatia.camera_lib.widget.a";
    private RotateLayout rotateLayout;//相机旋转layout
    private FocusIndicatorRotateLayout focusIndicator;//相机对焦layout
    /**
     * Loaded fresh by each startFocusAnimation call and started at most once, by onDrawDone.
     */
    private Animation focusAnimation;

    /**
     * 对焦动画listener
     */
    Animation.AnimationListener focusAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Second stage: a 100 ms scale from 0.6 to 0.7, pivoting on the layout's centre in
            // pixels; fill-after holds the 0.7 scale until the view is removed.
            Animation animation2 =
                    new ScaleAnimation(0.6f, 0.7f, 0.6f, 0.7f, rotateLayout.getWidth() / 2,
                            rotateLayout.getHeight() / 2);
            animation2.setDuration(100);
            animation2.setFillEnabled(true);
            animation2.setFillAfter(true);

            animation2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The rotating layout is detached only when its parent is a ViewGroup; the
                    // field still holds it, so findViews will not look it up again.
                    ViewParent viewParent = rotateLayout.getParent();
                    if (viewParent instanceof ViewGroup) {
                        ViewGroup viewGroup = (ViewGroup) viewParent;
                        viewGroup.removeView(rotateLayout);
                    }
                }
            });
            rotateLayout.startAnimation(animation2);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    public void onDrawDone() {
        // The hasStarted check stops repeated draw-done calls from restarting the same animation.
        if (focusAnimation != null && !focusAnimation.hasStarted()) {
            focusAnimation.setAnimationListener(focusAnimationListener);
            rotateLayout.startAnimation(focusAnimation);
        }
    }

    /**
     * 将value限制在[min, max]范围内
     */
    public int clamp(int value, int min, int max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * 清除对焦
     */
    public void clearFocus() {
        if (focusIndicator != null) {
            focusIndicator.clear();
        }
    }

    /**
     * 获取focusIndicator的height
     */
    public int getFocusHeight() {
        // Unlike clearFocus, this has no null check, so findViews must have resolved
        // focusIndicator first.
        return focusIndicator.getHeight();
    }

    /**
     * 获取rotateLayout的size
     */
    public Point getIndicatorSize() {
        // Returns (0, 0) while the rotating layout has not been found.
        Point point = new Point();
        if (rotateLayout != null) {
            point.x = rotateLayout.getWidth();
            point.y = rotateLayout.getHeight();
        }

        return point;
    }

    /**
     * 查找对焦相关的layout
     *
     * @param containerView
     */
    public void findViews(View containerView) {
        if (rotateLayout == null) {
            rotateLayout =
                    (RotateLayout) containerView.findViewById(R.id.focus_indicator_rotate_layout);
        }
        // Each lookup runs only while its field is null; the indicator is searched inside
        // rotateLayout, so the container must hold that layout on the first call.
        if (focusIndicator == null) {
            focusIndicator =
                    (FocusIndicatorRotateLayout) rotateLayout.findViewById(R.id.focus_indicator);
        }
    }

    /**
     * 将对焦框居中
     */
    public void resetCenter() {
        if (rotateLayout != null) {
            RelativeLayout.LayoutParams rotateParams =
                    (RelativeLayout.LayoutParams) rotateLayout.getLayoutParams();
            // Setting CENTER_IN_PARENT and zeroing the margins undoes the offsets from
            // setFocusPosition; the cast requires a RelativeLayout parent.
            rotateParams.getRules()[RelativeLayout.CENTER_IN_PARENT] = RelativeLayout.TRUE;
            rotateParams.setMargins(0, 0, 0, 0);
            rotateLayout.requestLayout();
        }
    }

    /**
     * 设置对焦框位置
     *
     * @param focusPositionX
     * @param focusPositionY
     * @param layoutwidth
     * @param layoutHeight
     */
    public void setFocusPosition(int focusPositionX, int focusPositionY, int layoutwidth,
                                 int layoutHeight) {
        int indicatorWidth = focusIndicator.getWidth();
        int indicatorHeight = focusIndicator.getHeight();
        // Centres the indicator on the focus point, then clamps so at most half of it crosses the
        // left or top edge. Example: with a 100 px wide indicator, x = 20 gives left = -30, which
        // is kept; x = -80 gives -130, which is clamped to -50.
        int left = focusPositionX - indicatorWidth / 2;
        int top = focusPositionY - indicatorHeight / 2;
        left = clamp(left, -indicatorWidth / 2, layoutwidth);
        top = clamp(top, -indicatorHeight / 2, layoutHeight);
        ViewGroup.MarginLayoutParams rotateParams =
                (ViewGroup.MarginLayoutParams) rotateLayout.getLayoutParams();
        rotateParams.setMargins(left, top, 0, 0);
        rotateLayout.requestLayout();
    }

    /**
     * 设置对焦框状态
     *
     * @param isSuccess
     */
    public void setFocusIndicatorState(boolean isSuccess) {
        if (focusIndicator != null) {
            // The flag is passed unchanged to the indicator's showFailure; nothing happens before
            // findViews.
            focusIndicator.showFailure(isSuccess);
        }
    }

    /**
     * 开始对焦动画
     *
     * @param context
     */
    public void startFocusAnimation(Context context) {
        if (context == null) {
            return;
        }

        if (focusIndicator != null) {
            // Cancels any running animation; the new one is started later by onDrawDone, through
            // the callback registered below.
            rotateLayout.clearAnimation();
            focusAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_scale_camera_focus);
            focusAnimation.setFillEnabled(true);
            focusAnimation.setFillAfter(true);
            focusIndicator.setDrawFocusViewDoneCallback(this);
            focusIndicator.showFocusing();
        }
    }

    /**
     * 设置focus结果
     *
     * @param success
     */
    public void setFocusResult(boolean success) {
        if (focusIndicator != null) {
            // Does nothing until findViews has found the indicator.
            focusIndicator.showSuccess(success);
        }
    }
}
