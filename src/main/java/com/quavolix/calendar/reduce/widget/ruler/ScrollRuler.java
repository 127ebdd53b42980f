/*
 * Maps a horizontal scroll offset to a scale value and draws ticks so that the scale under the
 * view's center is the current value. Dragging scrolls the view, and release either flings the
 * OverScroller or snaps to the nearest whole scale. Every scroll passes through the overridden
 * scrollTo, which clamps to the range set by updateRange, recomputes currentScale and notifies the
 * callback. updateRange runs from onSizeChanged because the limits depend on half the view width.
 */
package com.quavolix.calendar.reduce.widget.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewGroup;

import androidx.annotation.Px;

public class ScrollRuler extends BaseRuler {

    private float lastTouchX = 0;
    private final String rulerTag = "ruler";
    protected int halfWidth = 0;
    private int pendingOffset;

    public ScrollRuler(Context context, QuavolixRuler ruler) {
        super(context, ruler);
    }

    /**
     * Tick positions are in content coordinates, with minScale at x 0; the canvas is already
     * shifted by scrollX, so a tick at scrollX plus half the width appears in the center.
     */
    private void drawScale(Canvas canvas) {
        // 可见范围按整数刻度计算，两侧各多画 edgePadding
        int scrollX = getScrollX();
        int i = edgePadding;
        int interval = scrollX - i;

        float minScale = ruler.getMinScale();
        // Integer division truncates toward zero, so the loop starts on a whole scale near the
        // left edge; only values within the min and max scale are drawn.
        float minScale2 = (interval / ruler.getInterval()) + minScale;
        int width = getScrollX() + canvas.getWidth() + i;

        float minScale3 = ruler.getMinScale();
        float maxScale = (width / ruler.getInterval()) + minScale3;
        int height = canvas.getHeight();
        while (minScale2 <= maxScale) {
            float interval2 = (minScale2 - ruler.getMinScale()) * ((float) ruler.getInterval());
            if (minScale2 >= ruler.getMinScale() && minScale2 <= ruler.getMaxScale()) {
                // Big ticks fall where the scale value itself is a multiple of scaleCount, not
                // where it is a multiple past minScale: with count 10 and min 35, the first big
                // tick is at 40.
                if (minScale2 % ((float) this.scaleCount) == 0.0f) {
                    canvas.drawLine(interval2, 0.0f, interval2, (float) ruler.getBigScaleLength(), this.bigScalePaint);
                    canvas.drawText(RulerStringUtil.formatScale(minScale2, ruler.getFactor()), interval2, (float) (height - this.textBottomMargin), this.textPaint);
                } else {
                    // Small ticks run upward from the big-tick length by the small length, so both
                    // kinds end at the same y.
                    canvas.drawLine(interval2, (float) ruler.getBigScaleLength(), interval2, (float) (ruler.getBigScaleLength() - ruler.getSmallScaleLength()), this.smallScalePaint);
                }
            }
            minScale2 += 1.0f;
        }
    }


    /**
     * Returns the offset in hundredths of a pixel, so animateToScale rounds the difference to
     * pixels only once.
     */
    private float scaleToPixel(float scale) {
        return (((scale - ruler.getMinScale()) / scaleRange) * rangeWidth)*100 + (minScrollX*100);
    }

    /**
     * Example: min 30, max 150, interval 10 and a 1080 px view give rangeWidth 1200 and minScrollX
     * -540, so scale 60 maps to 300 - 540 = -240.
     */
    private int scaleToScrollX(float scale) {
        return (int) (((scale - ruler.getMinScale()) / scaleRange) * rangeWidth + minScrollX);
    }

    /**
     * Inverse of scaleToScrollX; with the same numbers, -240 gives back 60.
     */
    private float pixelToScale(int pixel) {
        return ((float) (pixel - minScrollX) / rangeWidth) * scaleRange + ruler.getMinScale();
    }

    @Override
    public void scrollToScale(float scale) {
        // Rounded before scrolling, so a fractional scale is shown as the nearest whole one.
        currentScale = Math.round(scale);
        scrollTo(scaleToScrollX(currentScale), 0);
    }

    @Override
    public void updateRange() {
        rangeWidth = (ruler.getMaxScale() - ruler.getMinScale()) * ruler.getInterval();
        halfWidth = getWidth() / 2;
        // At minScrollX the minScale tick, at x 0, sits in the view center; at maxScrollX the
        // maxScale tick does.
        minScrollX = -halfWidth;
        maxScrollX = rangeWidth - halfWidth;
    }

    @Override
    protected void snapToNearestScale() {
        int targetScale = Math.round(currentScale);
        if (targetScale == 0) {
            targetScale = 1;
        }
        animateToScale(targetScale);
    }

    @Override
    protected void animateToScale(int targetScale) {
        float targetX = scaleToPixel(targetScale);
        float currentX = getScrollX()*100;

        int scrollDistance = Math.round((targetX - currentX)/100);
        // Only a distance larger than one dp is animated, over 500 ms; smaller ones, including any
        // move to the left, are applied at once with scrollBy.
        if (scrollDistance > density) {
            scroller.startScroll(getScrollX(), getScrollY(), scrollDistance, 0, 500);
            invalidate();
        } else {
            scrollBy(scrollDistance, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateRange();
    }

    private void fling(int velocityX) {
        // The fling is bounded by the same limits as scrollTo; computeScroll snaps to a whole
        // scale when it stops.
        scroller.fling(getScrollX(), 0, velocityX, 0, minScrollX, maxScrollX, 0, 0);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        ViewGroup viewGroup = (ViewGroup) getParent();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling or snap, so the drag continues from the
                // current position.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = currentX;
                // Keeps the parent from taking over the drag as its own scroll.
                viewGroup.requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving the finger right gives a negative delta and scrolls toward smaller
                // scales; the cast drops the fraction of each move.
                float delta = lastTouchX - currentX;
                lastTouchX = currentX;
                int scrollAmount = (int) delta;
                scrollBy(scrollAmount, 0);
                break;

            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum, and negated for
                // fling because the scroll offset moves opposite to the finger.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityX = (int) velocityTracker.getXVelocity();
                if (Math.abs(velocityX) > minFlingVelocity) {
                    fling(-velocityX);
                } else {
                    snapToNearestScale();
                }

                // The tracker is recycled after each gesture and obtained again on the next event.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                viewGroup.requestDisallowInterceptTouchEvent(false);
                break;

            case MotionEvent.ACTION_CANCEL:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                snapToNearestScale();

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                viewGroup.requestDisallowInterceptTouchEvent(false);
                break;
        }
        // Consumes every event, including actions the switch does not handle.
        return true;
    }

    @Override
    public void scrollTo(@Px int i, @Px int i2) {
        // scrollBy and the scroller both end here, so this clamping covers drags, flings and
        // snaps.
        if (i < this.minScrollX) {
            i = this.minScrollX;
        }
        if (i > this.maxScrollX) {
            i = this.maxScrollX;
        }
        if (i != getScrollX()) {
            super.scrollTo(i, i2);
        }
        // Runs even when the offset did not change, so the callback fires on every call with the
        // rounded scale.
        currentScale = pixelToScale(i);
        if (rulerCallback != null) {
            rulerCallback.onScaleChanged((float) Math.round(this.currentScale));
        }
    }
}
