/*
 * Draws a horizontal progress bar as two round-capped gradient lines. The filled part starts near
 * the left edge and the unfilled part ends near the right, with the split at progress/max of the
 * width. Progress is clamped to the range 0 to max and redraws the view at once. The thickness
 * starts at 4 dp and is kept in sync on both paints. The gradient shaders are rebuilt on each
 * draw, so color changes appear on the next redraw. The color setters and setMax do not call
 * invalidate themselves.
 */
package com.quavolix.chartview.meet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

public class MeetSymptomView extends View {
    /**
     * Stays between 0 and max after each setProgress call; the initial 1 shows a short fill before
     * any value is set.
     */
    private int progress = 1;//进度
    /**
     * Used as the divisor in onDraw; setProgress compares with it only when called, so a later
     * setMax does not clamp the current progress.
     */
    private int max = 10;//最大进度
    private int thickness;//进度条宽度
    private Paint backgroundPaint;//背景画笔
    private Paint progressPaint;//进度画笔
    private int backgroundStartColor = Color.parseColor("#FFE7F5");//背景渐变起始色
    private int backgroundEndColor = Color.parseColor("#FFF1F9");//背景渐变结束色
    private int progressStartColor = Color.parseColor("#FFEBF5");//进度渐变起始色
    private int progressEndColor = Color.parseColor("#FF74B9");//进度渐变结束色

    public MeetSymptomView(Context context) {
        this(context, null);
    }

    public MeetSymptomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 4 dp at density 2.625
     * gives 10.5 + 0.5 = 11 px; 0 returns 0 directly.
     */
    public static int dpToPx(float density, int dp) {
        if (dp == 0) {
            return dp;
        } else {
            return (int) (dp * density + 0.5f);
        }
    }

    public MeetSymptomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context context) {

        int defThickness = 4;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 4 dp becomes the stroke width for both paints, e.g. 8 px at density 2.
        this.thickness = dpToPx(dm.density, defThickness);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        // Round caps reach thickness/2 past each end of a line, which is why onDraw insets the
        // ends by the thickness.
        this.backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        this.backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.backgroundPaint.setStrokeWidth((float) this.thickness);
        this.progressPaint = new Paint();
        this.progressPaint.setAntiAlias(true);
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
        this.progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.progressPaint.setStrokeWidth((float) this.thickness);
    }

    public int getBackgroundEndColor() {
        return this.backgroundEndColor;
    }

    public int getBackgroundStartColor() {
        return this.backgroundStartColor;
    }

    public int getProgressEndColor() {
        return this.progressEndColor;
    }

    public int getProgressStartColor() {
        return this.progressStartColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = this.getWidth();
        int height = this.getHeight();
        canvas.save();
        // Float division gives the filled fraction, e.g. progress 3 and max 10 give 0.3.
        float per = (float) this.progress / (float) this.max;
        float progressX = (float) width * per;
        // Integer halving puts the line at the vertical center, e.g. height 9 gives y = 4.
        float y = (float) (height / 2);
        // The progress gradient runs only from the left edge to the split point, so its full color
        // range fits whatever length is filled.
        this.progressPaint.setShader(new LinearGradient(0.0F, y, progressX, y, this.progressStartColor, this.progressEndColor, Shader.TileMode.CLAMP));
        this.backgroundPaint.setShader(new LinearGradient(progressX, y, (float) width, y, this.backgroundStartColor, this.backgroundEndColor, Shader.TileMode.CLAMP));

        // The track starts one thickness before the split, so it passes under the progress end;
        // with progress 0 it starts at the left inset. E.g. width 200, thickness 8 and progress
        // 3/10 give a track from 52 to 192.
        float left = progress == 0 ? thickness : progressX - thickness;
        // At full progress the track is skipped, since the fill covers it.
        if (this.progress != this.max) {
            canvas.drawLine(left, y, (float) width - (float) this.thickness, y, this.backgroundPaint);
        }

        if (this.progress != 0) {
            // With the same numbers the fill runs from 8 to 52, and its round cap overlaps the
            // track start; progress 0 draws no fill.
            canvas.drawLine((float) this.thickness, y, progressX - (float) this.thickness, y, this.progressPaint);
        }

        canvas.restore();
    }

    public void setBackgroundEndColor(int endColor) {
        this.backgroundEndColor = endColor;
    }

    public void setBackgroundStartColor(int startColor) {
        this.backgroundStartColor = startColor;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Clamps, e.g. 12 becomes 10 when max is 10, and -3 becomes 0.
        if (progress >= this.max) {
            this.progress = this.max;
        } else if (progress <= 0) {
            this.progress = 0;
        }
        this.invalidate();
    }

    public void setProgressEndColor(int progressEndColor) {
        this.progressEndColor = progressEndColor;
    }

    public void setProgressStartColor(int progressStartColor) {
        this.progressStartColor = progressStartColor;
    }

    public void setProgressThickness(int progressThickness) {
        // Both paints are updated so the track and the fill stay the same width; the end insets in
        // onDraw also use this value.
        this.thickness = progressThickness;
        this.backgroundPaint.setStrokeWidth((float) this.thickness);
        this.progressPaint.setStrokeWidth((float) this.thickness);
        this.invalidate();
    }
}
