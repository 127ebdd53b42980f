/*
 * Draws a ring progress bar: a full background ring, a gradient arc whose length in degrees is
 * `progress`, and round caps at both ends of that arc once progress is above zero. Paints and
 * geometry are built lazily on the first draw from the view's width alone, so the view is laid out
 * as a square and sized before it draws. setProgress turns a percentage into a degree target, and
 * a main-thread Handler raises `progress` by 5 degrees per message, invalidating each time, until
 * it reaches the target. setState and applyColors swap the start, end and background colors on
 * existing paints and redraw.
 */
package com.oblatia.framework.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带有起点和终点的圆形进度条
 */
@SuppressLint("HandlerLeak")
public class CircleProgressbar extends View {
    public static final String TAG = "CircleProgressbar";

    /**
     * Read as dp: the first initPaints multiplies it by screen density, and the paints keep that
     * pixel width afterwards.
     */
    public int strokeWidth = 16;
    public int backgroundColor = 0x20000000;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public int progressEndColor = 0xFFFFC375;//画圆弧终点的颜色
    public int progressStartColor = 0xFFFFC375;//画圆弧开始的颜色

    /**
     * Sweep of the progress arc in degrees, not percent, drawn clockwise from startAngle; 360
     * closes the ring.
     */
    public int progress = 0;//当前进度
    /**
     * Canvas angles start at 3 o'clock and run clockwise, so 275 is just past the top of the ring.
     */
    public int startAngle = 275;//开始角度
    public int sweepAngle = 360;
    public Paint progressPaint = null;
    public Paint backgroundPaint = null;
    public Paint startThumbPaint = null;
    public Paint endThumbPaint = null;
    public RectF arcRect = null;
    /**
     * Stays <= 0 until initPaints runs while the view has a width; as long as it does, each draw
     * runs the whole setup again.
     */
    public int viewSize = -1;

    public int centerX;
    public int centerY;
    public int radius;

    public CircleProgressbar(Context context) {
        super(context);
    }

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawProgress(Canvas canvas) {
        // Cheap after the first call, because it only builds paints and geometry while viewSize is
        // unset.
        initPaints();
        // Draw background
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backgroundPaint);
        //画起点
        // 0轨迹的时候画起点会有一块圆出来，这边判断进度大于0是才画起点
        if (progress > 0) {
            // Each cap sits on the ring's centerline at center + radius·(cos, sin) of the angle in
            // radians; e.g. startAngle 275 and progress 90 put the end cap at 365°, just below the
            // 3 o'clock point.
            canvas.drawCircle((float) (centerX + radius * Math.cos(startAngle * 3.14 / 180)),
                    (float) (centerY + radius * Math.sin(startAngle * 3.14 / 180)),
                    strokeWidth / 2, startThumbPaint);
            // 画终点
            canvas.drawCircle((float) (centerX + radius * Math.cos((startAngle + progress) * 3.14 / 180)),
                    (float) (centerY + radius * Math.sin((startAngle + progress) * 3.14 / 180)),
                    strokeWidth / 2, endThumbPaint);
        }
        // Draw progress arc
        canvas.drawArc(arcRect, startAngle, progress, false, progressPaint);
    }

    /**
     * Everything is derived from the width: arcRect is inset by half the stroke so the stroke
     * stays inside the view, and radius is the centerline radius. E.g. width 200 px, stroke 32 px
     * gives rect 16..184, center 100, radius 84.
     */
    public void initPaints() {
        if (viewSize <= 0) {
            float density = getResources().getDisplayMetrics().density;
            strokeWidth = (int) (strokeWidth * density);
            viewSize = getWidth();
            arcRect = new RectF(strokeWidth / 2, strokeWidth / 2, viewSize - strokeWidth / 2, viewSize - strokeWidth / 2);

            centerX = viewSize / 2;
            centerY = viewSize / 2;
            radius = (viewSize - strokeWidth) / 2;

            startThumbPaint = new Paint();
            startThumbPaint.setAntiAlias(true);
            startThumbPaint.setColor(progressStartColor);

            backgroundPaint = new Paint();
            backgroundPaint.setAntiAlias(true);
            backgroundPaint.setStyle(Paint.Style.STROKE);
            backgroundPaint.setStrokeWidth(strokeWidth);
            backgroundPaint.setColor(backgroundColor);

            progressPaint = new Paint();
            progressPaint.setAntiAlias(true);
            progressPaint.setStyle(Paint.Style.STROKE);
            progressPaint.setStrokeWidth(strokeWidth);
            progressPaint.setColor(progressEndColor);


            // The gradient runs its two colors once around the full circle. The same object is
            // later set on endThumbPaint, so the end cap takes the gradient color at its position
            // rather than its flat color.
            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, progressStartColor, progressEndColor);
            // 旋转270度，使渐变从顶部开始
            Matrix matrix = new Matrix();
            matrix.preRotate(270f, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);


            endThumbPaint = new Paint();
            endThumbPaint.setAntiAlias(true);
            endThumbPaint.setColor(progressEndColor);
            endThumbPaint.setShader(sweepGradient);


        }
    }

    //更新进度条颜色
    public void updateSweepShader() {
        // Does nothing before the first draw, since progressPaint is still null then.
        if (progressPaint != null) {
            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, progressStartColor, (progressEndColor - progressStartColor) / 360 * progress);
            // 旋转270度，使渐变从顶部开始
            Matrix matrix = new Matrix();
            matrix.preRotate(270f, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);
        }
    }

    //更新动态显示的笔的颜色与进度条一直
    public void applyColors(int startColor, int endColor, int bg) {
        // Fields are stored first so that paints built later by initPaints use these colors;
        // paints that already exist are updated in place below.
        this.progressStartColor = startColor;
        this.progressEndColor = endColor;
        this.backgroundColor = bg;
        if (startThumbPaint != null) {
            startThumbPaint.setColor(startColor);
        }
        if (progressPaint != null) {
            progressPaint.setColor(endColor);
            // A new gradient is built because a Shader's colors cannot be changed after creation.
            SweepGradient sweepGradient = new SweepGradient(centerX, centerY, progressStartColor, endColor);
            // 旋转270度，使渐变从顶部开始
            Matrix matrix = new Matrix();
            matrix.preRotate(270f, centerX, centerY);
            sweepGradient.setLocalMatrix(matrix);
            progressPaint.setShader(sweepGradient);
            if (endThumbPaint != null) {
                endThumbPaint.setColor(endColor);
                endThumbPaint.setShader(sweepGradient);
            }
        }

        if (backgroundPaint != null) {
            backgroundPaint.setColor(bg);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
    }

    /**
     * Converts percent to degrees, e.g. 25 → 90 and 100 → 360; targets above sweepAngle are reset
     * to 0. Progress restarts at 0, so every call replays the fill from empty.
     */
    public void setProgress(float progress) {
        this.progress = 0;
        this.targetProgress = (int) ((progress / 100) * sweepAngle);
        if (this.targetProgress > sweepAngle) {
            this.targetProgress = 0;
        }
        // Starts the chain: the message's `what` carries the next progress value, beginning at 0.
        progressHandler.sendEmptyMessage(0);
    }


    /**
     * Target sweep in degrees that the Handler animates toward.
     */
    int targetProgress = 0;

    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps of 5 degrees per message: for target 90, progress goes 0, 5, …, 85, then the
            // message with 90 is not below the target, so progress is set to 90 and the chain
            // stops.
            if (msg.what < targetProgress) {
                progress = msg.what;
                progressHandler.sendEmptyMessage(msg.what + 5);
                invalidate();
            } else {
                progress = targetProgress;
                invalidate();
            }
        }
    };

    // 颜色格式：起点颜色－终点颜色－背景颜色
    private int[] stateColorsTwo = {0xFFB4F4F7, 0xFF93DF75, 0xFFE9F9FA};
    private int[] stateColorsOne = {0xFFFFD480, 0xFFFDAC53, 0x20000000};
    private int[] stateColorsZero = {0xFFFAC4EF, 0xFFFF668C, 0xFFF8EEF6};
    private int[] stateColorsThree = {0xFFFFC375, 0xFFFFC375, 0x20000000};

    /**
     * Maps a STATE_* constant to its start/end/background color triple; any other value passes
     * three zero colors.
     */
    public void setState(int state) {
        int[] colors;
        switch (state) {
            case STATE_ZERO:
                colors = stateColorsZero;
                break;
            case STATE_ONE:
                colors = stateColorsOne;
                break;
            case STATE_TWO:
                colors = stateColorsTwo;
                break;
            case STATE_THREE:
                colors = stateColorsThree;
                break;
            default:
                colors = new int[3];
                break;
        }

        applyColors(colors[0], colors[1], colors[2]);
    }

    /**
     * Only stores the field; see strokeWidth for when it takes effect.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
    }
}
