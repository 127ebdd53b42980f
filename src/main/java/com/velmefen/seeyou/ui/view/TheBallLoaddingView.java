package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pull-to-refresh loading mark: two balls that move apart and grow as the pull progresses
 * (setProcess, 0..1), turn with the pull beyond the refresh point (setRotateProgress /
 * setPullRatio), and keep turning while refreshing (setIsRotate(true)).
 */
public class TheBallLoaddingView extends View {

    private static final int DEFAULT_COLOR = 0xFFFF5073;
    private static final float DEGREES_PER_FRAME = 12f;

    private final Paint ballPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float process;
    private float angle;
    private boolean rotating;

    public TheBallLoaddingView(Context context) {
        this(context, null);
    }

    public TheBallLoaddingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TheBallLoaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBallColor(DEFAULT_COLOR);
    }

    public void setBallColor(int color) {
        ballPaint.setColor(color);
        secondPaint.setColor(color);
        secondPaint.setAlpha(128);
        invalidate();
    }

    /** How far the pull has come, 0 (balls together, small) to 1 (apart, full size). */
    public void setProcess(float process) {
        this.process = Math.max(0f, Math.min(1f, process));
        invalidate();
    }

    /** Turns the balls in step with the pull: ratio 1 is one full turn. */
    public void setPullRatio(float ratio) {
        angle = (ratio * 360f) % 360f;
        invalidate();
    }

    public void setRotateProgress(float progress) {
        setPullRatio(progress);
    }

    /** Starts or stops the balls turning on their own, as while a refresh runs. */
    public void setIsRotate(boolean rotate) {
        rotating = rotate;
        if (!rotate) {
            angle = 0f;
        }
        invalidate();
    }

    public boolean isRotate() {
        return rotating;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float maxRadius = Math.min(width, height) / 6f;
        float radius = maxRadius * (0.4f + 0.6f * process);
        float distance = (Math.min(width, height) / 2f - maxRadius) * process;

        canvas.save();
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx - distance, cy, radius, ballPaint);
        canvas.drawCircle(cx + distance, cy, radius, secondPaint);
        canvas.restore();

        if (rotating) {
            angle = (angle + DEGREES_PER_FRAME) % 360f;
            postInvalidateOnAnimation();
        }
    }
}
