/*
 * Draws a tap-to-focus indicator: the four corner brackets of a small rounded square at the view's
 * center, plus a circle near the view's edges. showFocusing switches to the focusing state and
 * starts a Scroller from 0 to 180 over 200 ms. Each onDraw reads the scroller and draws two arcs
 * that grow until they close into a circle, invalidating every frame until then. showSuccess and
 * showFailure act only while focusing: they recolor to green or orange and optionally fade out 200
 * ms later, while clear fades out at once. The draw-done callback is invoked unconditionally from
 * onDraw, so it must be set before any non-idle draw.
 */
package com.oblatia.camera_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.oblatia.camera_lib.FocusIndicator;

@SuppressWarnings("FieldCanBeLocal")
public class FocusIndicatorRotateLayout extends View implements FocusIndicator {
    private static final String TAG = "com.oblatia.camera_lib.widget.FocusIndicatorRotateLayout";
    private static final int COLOR_WHITE = 0xFFFFFFFF;
    private static final int COLOR_GREEN = 0xFF9FFF49;
    private static final int COLOR_ORANGE = 0xFFFF5400;
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSED = 2;
    private static final int STATE_FAILED = 3;
    private static final int FULL_CIRCLE = 360;
    private static final int INDICATOR_RADIUS_DP = 8;
    private static final int CORNER_DP = 5;
    private static final int STROKE_DP = 2;
    private static final int INNER_INSET_DP = 2;
    private static final int THIN_STROKE_DP = 1;
    private static final int ANIMATION_DURATION_MS = 200;
    /**
     * Field initializers run after the View constructor, so getResources and getContext already
     * work here. innerInset is two thirds of the radius, truncated: at density 2 the radius is 16
     * px and innerInset is 10 px.
     */
    private float indicatorRadius = dpToPx(INDICATOR_RADIUS_DP);
    private float cornerRadius = dpToPx(CORNER_DP);
    private int innerInset = (int) (indicatorRadius * 2 / 3);
    private float arcInset = dpToPx(STROKE_DP);
    /**
     * Start angles of the two focusing arcs; in Canvas angles 270 is the top of the circle and 90
     * the bottom.
     */
    private float topArcStart = 270f;
    private float bottomArcStart = 90f;
    private Paint paint;
    /**
     * Current arc sweep in degrees, 0 to 180, read from the scroller's x position.
     */
    private float sweepAngle;
    private int state;
    Scroller scroller = new Scroller(getContext(), new LinearInterpolator());
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private static int SAVE_LAYER_FLAGS = Canvas.ALL_SAVE_FLAG;
    /**
     * Keeps the focused/failed branch from reporting again on every redraw; reset by showFocusing.
     */
    private boolean drawDone;
    private DrawDoneCallback drawDoneCallback;
    private float strokeWidth = dpToPx(STROKE_DP);
    private float thinStrokeWidth = dpToPx(THIN_STROKE_DP);
    /**
     * Shared fade-out task posted by showSuccess and showFailure when asked to time out.
     */
    private Runnable fadeOutTask = new FadeOutRunnable();
    public FocusIndicatorRotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * One Paint is reused across frames; onDraw changes its style, width and transfer mode and
     * must set them back.
     */
    private void initPaint() {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
    }

    private void setPaintColor(int color) {
        if (paint != null) {
            paint.setColor(color);
        }
    }

    @Override
    public void showFailure(boolean timeout) {
        // A result lands only while focusing, so a result arriving after clear or a fade-out is
        // ignored.
        if (state == STATE_FOCUSING) {
            state = STATE_FAILED;
            setPaintColor(COLOR_ORANGE);
            invalidate();
            if (timeout) {
                postDelayed(fadeOutTask, ANIMATION_DURATION_MS);
            }
        }
    }

    @Override
    public void showSuccess(boolean timeout) {
        if (state == STATE_FOCUSING) {
            state = STATE_FOCUSED;
            setPaintColor(COLOR_GREEN);
            invalidate();
            if (timeout) {
                postDelayed(fadeOutTask, ANIMATION_DURATION_MS);
            }
        }
    }

    @Override
    public void showFocusing() {
        drawDone = false;
        sweepAngle = 0;
        // Cancels any running fade so a new focus cycle starts opaque before the sweep animates
        // from 0 to 180 over 200 ms.
        clearAnimation();
        state = STATE_FOCUSING;
        scroller.startScroll(0, 0, FULL_CIRCLE / 2 , 0, 200);
        setPaintColor(COLOR_WHITE);
        invalidate();
    }

    @Override
    public void clear() {
        AlphaAnimation anim = new AlphaAnimation(1f, 0f);
        anim.setDuration(ANIMATION_DURATION_MS);
        anim.setAnimationListener(new AlphaAnimation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                invalidate();
            }
        });
        // Idle draws nothing, and the end listener requests one more redraw.
        state = STATE_IDLE;
        startAnimation(anim);
    }


    public float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Center via halving with a shift; the brackets span a square of side 2 × indicatorRadius
        // around it.
        float centerX = width >> 1;
        float centerY = height >> 1;
        int left = (int) (centerX - indicatorRadius);
        int top = (int) (centerY - indicatorRadius);
        int right = (int) (centerX + indicatorRadius);
        int bottom = (int) (centerY + indicatorRadius);
        if (drawFilter != null) {
            canvas.setDrawFilter(drawFilter);
        }
        switch(state) {
        case STATE_FAILED:
        case STATE_FOCUSED:
            if (!drawDone) {
                drawDoneCallback.onDrawDone();
                drawDone = true;
            }
            paint.setStrokeWidth(thinStrokeWidth);
            // Brackets are drawn in an offscreen layer: the rounded square is stroked, then a
            // vertical and a horizontal band are erased with DST_OUT, leaving only the four
            // corners. With a 32 px side and a 10 px inset, each band removes the middle 12 px of
            // two sides. The layer confines the erase to this layer's own pixels.
            int saveCount0 = canvas.saveLayer(left, top, right, bottom, null, SAVE_LAYER_FLAGS);
            canvas.drawRoundRect(new RectF(left, top, right, bottom), cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawRect(left + innerInset, top, right - innerInset, bottom, paint);
            canvas.drawRect(left, top + innerInset, right, bottom - innerInset, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount0);

            // Restores the style and width changed for the brackets; otherwise the ring would be
            // drawn filled and thin.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // A result shows the full ring, inset by the stroke width from the view's edges.
            canvas.drawArc(new RectF(arcInset, arcInset, width - arcInset, height - arcInset), 0f, FULL_CIRCLE, false, paint);
            break;
        case STATE_IDLE:
            break;
        case STATE_FOCUSING:
            // The scroller position follows elapsed time; with the linear interpolator, 100 ms
            // into the 200 ms scroll gives a sweep of 90.
            scroller.computeScrollOffset();
            sweepAngle = scroller.getCurrX();
            paint.setStrokeWidth(thinStrokeWidth);
            int saveCount1 = canvas.saveLayer(left, top, right, bottom, null, SAVE_LAYER_FLAGS);
            canvas.drawRoundRect(new RectF(left, top, right, bottom), cornerRadius, cornerRadius, paint);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawRect(left + innerInset, top, right - innerInset, bottom, paint);
            canvas.drawRect(left, top + innerInset, right, bottom - innerInset, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveCount1);

            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            // Negative sweeps run counterclockwise. The top arc passes the left side toward the
            // bottom, and the bottom arc passes the right side toward the top, so at 180 each they
            // close the circle.
            canvas.drawArc(new RectF(arcInset, arcInset, width - arcInset, height - arcInset), topArcStart, -sweepAngle, false, paint);
            canvas.drawArc(new RectF(arcInset, arcInset, width - arcInset, height - arcInset), bottomArcStart, -sweepAngle, false, paint);
            // Once the sweep reaches 180, completion is reported and redrawing stops; before that,
            // invalidate requests the next frame.
            if (sweepAngle >= 180) {
                drawDoneCallback.onDrawDone();
                drawDone = true;
            } else {
                invalidate();
            }
            break;
        }
    }

    /**
     * Fades the indicator out and marks it idle. The background is cleared at the end only if no
     * new focus cycle has changed the state in the meantime.
     */
    private class FadeOutRunnable implements Runnable {
        @Override
        public void run() {
            AlphaAnimation anim = new AlphaAnimation(1f, 0f);
            anim.setDuration(ANIMATION_DURATION_MS);
            anim.setAnimationListener(new AlphaAnimation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (state == STATE_IDLE) {
                        setBackgroundDrawable(null);
                    }
                }
            });
            startAnimation(anim);
            state = STATE_IDLE;
        }
    }

    public void setDrawFocusViewDoneCallback(DrawDoneCallback cb) {
        drawDoneCallback = cb;
    }

    /**
     * Invoked from onDraw when a focusing sweep reaches 180 or when a result state is drawn for
     * the first time.
     */
    interface DrawDoneCallback {
        void onDrawDone();
    }

}
