package com.quavolix.news.ui.home.widget.pullListview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Two balls for a pull-to-refresh header. While pulled they first move apart from the centre
 * (LEAVE_TRANSLATE, fraction 0..1), then turn round the centre (ROTATE, fraction of a full turn).
 * startAnimation turns them round in a loop until stopAnimation.
 */
public class BallLoadingView extends View {

    public enum Status {
        LEAVE_TRANSLATE,
        ROTATE
    }

    private final Paint firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float translateFraction = 0f;
    private float rotateDegrees = 0f;
    private ValueAnimator loopAnimator;

    public BallLoadingView(Context context) {
        this(context, null);
    }

    public BallLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstPaint.setColor(0xffff5073);
        secondPaint.setColor(0xff4fc3f7);
    }

    /**
     * LEAVE_TRANSLATE: fraction 0 keeps both balls at the centre, 1 puts them at their places.
     * ROTATE: the balls are at their places and turned by fraction * 360 degrees.
     */
    public void updateStatus(Status status, float fraction) {
        if (status == Status.LEAVE_TRANSLATE) {
            translateFraction = Math.max(0f, Math.min(1f, fraction));
            rotateDegrees = 0f;
        } else {
            translateFraction = 1f;
            rotateDegrees = (fraction * 360f) % 360f;
        }
        invalidate();
    }

    /**
     * Turns the balls round once every duration milliseconds until stopAnimation.
     */
    public void startAnimation(int duration) {
        stopAnimation();
        translateFraction = 1f;
        final float from = rotateDegrees;
        loopAnimator = ValueAnimator.ofFloat(0f, 360f);
        loopAnimator.setDuration(duration);
        loopAnimator.setInterpolator(new LinearInterpolator());
        loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loopAnimator.addUpdateListener(animation -> {
            rotateDegrees = (from + (float) animation.getAnimatedValue()) % 360f;
            invalidate();
        });
        loopAnimator.start();
    }

    public void stopAnimation() {
        if (loopAnimator != null) {
            loopAnimator.cancel();
            loopAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float radius = Math.min(width / 4f, height / 2f) / 2f;
        float distance = (Math.min(width, height * 2) / 2f - radius) * translateFraction;
        double angle = Math.toRadians(rotateDegrees);
        float dx = (float) (distance * Math.cos(angle));
        float dy = (float) (distance * Math.sin(angle));
        canvas.drawCircle(cx - dx, cy - dy, radius, firstPaint);
        canvas.drawCircle(cx + dx, cy + dy, radius, secondPaint);
    }
}
