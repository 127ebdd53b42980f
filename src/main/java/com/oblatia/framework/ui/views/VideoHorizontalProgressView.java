/*
 * A ProgressBar used as a looping indicator: it sweeps its progress from 0 to 100 and back with an
 * ease-in-out curve. Attributes set autoplay, a max width and the duration of one sweep, which
 * defaults to 350 ms. Becoming visible starts the loop. Becoming hidden or gone lets the current
 * sweep finish and then stop. Detaching ends the loop at once. isShown also queues a start when
 * autoplay is on.
 */
package com.oblatia.framework.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.oblatia.framework.ui.R;

public class VideoHorizontalProgressView extends ProgressBar {


    public VideoHorizontalProgressView(Context context) {
        this(context, null);
    }

    public VideoHorizontalProgressView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VideoHorizontalProgressView(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.VideoHorizontalProgressView);
        autoPlayAnim = array.getBoolean(R.styleable.VideoHorizontalProgressView_vpv_autoPlayAnim, true);
        // The default is the screen width in pixels. The getter and setter below only store this
        // field and do not call ProgressBar's own methods.
        maxWidth = array.getInt(R.styleable.VideoHorizontalProgressView_vpv_maxWidth, context.getResources().getDisplayMetrics().widthPixels);
        duration = array.getInt(R.styleable.VideoHorizontalProgressView_vpv_playDuration, 350);
        array.recycle();
    }

    /**
     * 是否自启动动画
     */
    private boolean autoPlayAnim;
    private ValueAnimator animator;
    private int maxWidth;
    private int duration;

    public boolean isAutoPlay() {
        return autoPlayAnim;
    }

    public void setAutoPlayAnim(boolean autoPlayAnim) {
        this.autoPlayAnim = autoPlayAnim;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void startAnim() {
        // Prevents a second animator from being started while one is already running.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // These values assume the ProgressBar's default max of 100.
        animator = ValueAnimator.ofInt(0, 100);
        animator.setDuration(duration);
        // Control points 0.42, 0, 0.58, 1 form the standard ease-in-out curve.
        animator.setInterpolator(PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f));
        animator.setRepeatMode(ValueAnimator.REVERSE);
        // REVERSE with INFINITE makes each repeat run the other way, so each sweep up or down
        // takes duration ms.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int progress = (Integer) valueAnimator.getAnimatedValue();
                setProgress(progress);
            }
        });
        animator.start();
    }

    //当前循环结束后停止动画
    public void finishAnim() {
        if (animator != null) {
            // After the current sweep the animator stops and isRunning turns false, so a later
            // startAnim builds a new one.
            animator.setRepeatCount(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // end() jumps to the final value and stops, so no updates arrive after detaching.
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean isShown() {
        // Every call to isShown posts a start when autoplay is on; the guard in startAnim keeps
        // repeated calls from stacking animators.
        startAfterShown();
        return super.isShown();
    }

    private void startAfterShown() {
        post(new Runnable() {
            @Override
            public void run() {
                if (autoPlayAnim) {
                    startAnim();
                }
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE starts the loop whether or not autoplay is on, and changedView may be an
        // ancestor rather than this view.
        if (visibility == View.VISIBLE) {
            startAnim();
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            finishAnim();
        }
    }
}
