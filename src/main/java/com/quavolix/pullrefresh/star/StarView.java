/*
 * Draws a filled five-pointed star whose rotation and size come from one ValueAnimator at a time.
 * startAnimation spins it, finishAnimation shrinks it to nothing, and reset puts it back upright
 * at full size. Each of these first cancels whatever animator is running, so they can be called in
 * any order.
 */
package com.quavolix.pullrefresh.star;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The pull header's star: turns while refreshing, grows out when the refresh finishes, and
 * goes back to rest on reset.
 */
public class StarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * Holds whichever animation is running; stopAnimator cancels it and sets it to null.
     */
    private ValueAnimator animator;
    private float rotation;
    private float scale = 1f;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF7A9A);
        paint.setStyle(Paint.Style.FILL);
    }

    public void startAnimation() {
        stopAnimator();
        // Restores full size in case a finish animation left the star shrunk.
        scale = 1f;
        // Angle in degrees for onDraw: one full turn per second, repeated forever. The linear
        // interpolator keeps the speed steady across the wrap from 360 to 0.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void finishAnimation() {
        stopAnimator();
        // Scale runs from 1 to 0 over 300 ms. Rotation is left as it was, so the star shrinks at
        // the angle where it stopped.
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void reset() {
        stopAnimator();
        rotation = 0f;
        scale = 1f;
        invalidate();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes a second stop a no-op.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the endless spin from invalidating a view that is no longer
        // attached.
        stopAnimator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer radius is half the shorter side, scaled. A zero-sized view, or a scale that
        // has reached 0, draws nothing.
        float outer = Math.min(cx, cy) * scale;
        if (outer <= 0) {
            return;
        }
        // The inner points sit at 40% of the outer radius.
        float inner = outer * 0.4f;
        path.reset();
        // Ten vertices 36 degrees apart alternate between the outer and inner radius, which gives
        // five points. The -90 shift puts vertex 0, an outer point, straight above the centre,
        // because canvas y grows downward.
        for (int i = 0; i < 10; i++) {
            double angle = Math.toRadians(rotation + i * 36 - 90);
            float r = (i % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, paint);
    }
}
