/*
 * Text view that paints a translucent progress fill behind its text. setProgress and setRadius
 * clamp their values and redraw. onDraw fills a rectangle whose width is the progress share of the
 * view's width, then draws the text on top.
 */
package com.oblatia.framework.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 下载按钮：文字下面按进度（0–100）从左往右填色。
 */
public class DownLoadScheduleView extends AppCompatTextView {
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int radius;

    public DownLoadScheduleView(Context context) {
        this(context, null);
    }

    public DownLoadScheduleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0x33FF4D88);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0–100, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Corner radius in px of the progress fill; 0 draws square corners. */
    public void setRadius(int radius) {
        // A negative radius becomes 0, which draws square corners.
        this.radius = Math.max(0, radius);
        invalidate();
    }

    /** Sets the text size in px. */
    public void textDSize(int sizePx) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is filled at 0. For example, width 200 px and progress 30 fill 0–60 px. The fill
        // is drawn before super.onDraw so the text lands over it.
        if (progress > 0) {
            if (radius > 0) {
                canvas.drawRoundRect(0, 0, getWidth() * progress / 100f, getHeight(), radius, radius, progressPaint);
            } else {
                canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), progressPaint);
            }
        }
        super.onDraw(canvas);
    }
}
