/*
 * Draws a white ring over the image that grows with time: startAnim runs a ValueAnimator from 0 to
 * 360 degrees, and each frame stores the angle in sweep and invalidates so onDraw paints that much
 * arc. stopAnim cancels the animator. A flag kept per run tells a cancel from a natural finish, so
 * only an uninterrupted run reaches AnimListener.
 */
package com.oblatia.framework.ui.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon with a countdown ring drawn around it: startAnim sweeps the ring once, and the listener
 * hears when the sweep ends without being stopped.
 */
public class AroundCircleView extends ImageView {
    /**
     * One full sweep in milliseconds; with the animator's default ease-in-out, the ring stands at
     * 180 degrees after 2500 ms.
     */
    private static final long DURATION = 5000;

    public boolean animating;
    private float sweep;
    private AnimListener listener;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface AnimListener {
        void onAnimEnd();
    }

    public AroundCircleView(Context context) {
        this(context, null);
    }

    public AroundCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // 3 dp in pixels, e.g. 6 px at density 2.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setAnimListener(AnimListener listener) {
        this.listener = listener;
    }

    public void startAnim() {
        // Cancels a run still going first; its own cancel flag keeps it from reporting, and its
        // end callback clears animating before the next line sets it.
        stopAnim(true);
        animating = true;
        animator = ValueAnimator.ofFloat(0f, 360f).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Belongs to this run only, so cancelling one run never silences a later one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (!cancelled && listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Stops the sweep without telling the listener; reset clears the ring, else it stays where
     * it stopped.
     */
    public void stopAnim(boolean reset) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animating = false;
        if (reset) {
            sweep = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sweep > 0) {
            // Half the stroke, so the whole stroke lies inside the view: a 6 px stroke puts the
            // arc's rect 3 px in from each edge.
            float inset = paint.getStrokeWidth() / 2;
            rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // -90 starts at twelve o'clock and positive sweeps run clockwise; a finished run
            // leaves sweep at 360, so the full ring stays until stopAnim(true).
            canvas.drawArc(rect, -90, sweep, false, paint);
        }
    }
}
