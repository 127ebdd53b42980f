/*
 * Draws three balls on a ring: progress from 0 to 1 sets how far they sit from the centre, and
 * rotation, in turns, sets their angle. updateBalls feeds the pull progress and setRotationStart a
 * starting angle. startAnimation opens the ring fully and spins it a turn every 800 ms from that
 * angle. stopAnimation cancels the spin and sets the angle back to zero.
 */
package com.oblatia.framework.ui.widgets.pulltoview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 下拉头里的小球：下拉进度 0..1 时三个球由中间散开，松手后绕中心转动。
 * 旋转以圈计（setRotationStart 的 1 为一整圈）。
 */
public class BallView extends View {

    private static final int BALL_COUNT = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float progress;
    private float rotation;
    private ValueAnimator animator;

    public BallView(Context context) {
        this(context, null);
    }

    public BallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF4D88"));
    }

    public void updateBalls(float progress, boolean readyRelease) {
        // Progress is clamped, so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    public boolean isFullyOpen() {
        return progress >= 1;
    }

    public void setRotationStart(float rotationStart) {
        this.rotation = rotationStart;
        invalidate();
    }

    public void startAnimation() {
        // Any earlier spin is cancelled first so two animators never write rotation at once; note
        // this also zeroes rotation before it is captured below.
        stopAnimation();
        progress = 1;
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(800);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        // Each frame sets rotation to start plus a value from 0 to 1, e.g. start 0.25 sweeps 0.25
        // to 1.25 turns, and since whole turns draw the same picture the loop joins up.
        final float start = rotation;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = start + (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Rotation returns to zero whether or not an animator was running, dropping any angle set
        // by setRotationStart.
        rotation = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Ball radius is an eighth of the shorter side and the full spread three radii, e.g. a 96
        // px square gives radius 12 and centres 36 px out at progress 1.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        float spread = radius * 3 * progress;
        for (int i = 0; i < BALL_COUNT; i++) {
            // Balls sit a third of a turn apart, so at rotation 0 they lie at 0, 120 and 240
            // degrees, counted clockwise from the right since canvas y points down.
            double angle = 2 * Math.PI * (rotation + (double) i / BALL_COUNT);
            canvas.drawCircle(cx + (float) (spread * Math.cos(angle)), cy + (float) (spread * Math.sin(angle)), radius, paint);
        }
    }
}
