/*
 * Draws eight dots evenly spaced on a circle, starting at the top and going clockwise, while an
 * endlessly repeating animator moves the brightest dot forward. Each animation update turns the
 * animated value into a step from 0 to 7 and redraws only when that step changes. draw fades each
 * dot by how far it trails the current step. start and stop run or cancel that one animator.
 */
package com.oblatia.pullrefresh.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

/**
 * A ring of dots whose brightest dot goes round while running.
 */
public class DotsSpinnerDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    private static final int DOTS = 8;

    private final ValueAnimator mAnimator;
    private int mStep = 0;

    public DotsSpinnerDrawable() {
        // Values run from 0 to 8 over 800 ms and the modulo in onAnimationUpdate folds 8 back to
        // 0, so each of the eight steps lasts about 100 ms.
        mAnimator = ValueAnimator.ofInt(0, DOTS);
        mAnimator.setDuration(800);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(this);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int step = (int) animation.getAnimatedValue() % DOTS;
        if (step != mStep) {
            mStep = step;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int size = Math.min(bounds.width(), bounds.height());
        if (size <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // Dot radius is a tenth of the smaller side, and the ring is inset by that radius so no
        // dot crosses the bounds: a size of 40 gives dots of radius 4 on a ring of radius 16.
        float dot = size / 10f;
        float radius = size / 2f - dot;
        int alpha = mPaint.getAlpha();
        for (int i = 0; i < DOTS; i++) {
            double angle = 2 * Math.PI * i / DOTS;
            // the dot at mStep is full, the ones behind it fade out
            int behind = (mStep - i + DOTS) % DOTS;
            // With mStep 3 and alpha 255, dot 3 trails by 0 and gets 255, dot 2 trails by 1 and
            // gets 223, and dot 4 trails by 7 and gets 31.
            mPaint.setAlpha(alpha * (DOTS - behind) / DOTS);
            canvas.drawCircle(cx + (float) (radius * Math.sin(angle)), cy - (float) (radius * Math.cos(angle)), dot, mPaint);
        }
        // The loop overwrote the shared paint's alpha, so the value the caller set is put back for
        // the next draw.
        mPaint.setAlpha(alpha);
    }

    @Override
    public void start() {
        if (!mAnimator.isRunning()) {
            mAnimator.start();
        }
    }

    @Override
    public void stop() {
        if (mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return mAnimator.isRunning();
    }
}
