/*
 * Holds two gradient colour pairs plus a progress value and a max. Each setter stores its value
 * and invalidates. onDraw paints the full-width track first and then the filled part on top of it.
 * Both shapes are rounded rectangles whose corner radius is half the view's height, which gives
 * them round ends. The progress gradient spans only the filled length, so its end colour always
 * sits at the bar's current tip.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded bar: the track is drawn with the background gradient, and the part up to
 * progress / max with the progress gradient, both from left to right.
 */
public class MeetSymptomProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundStartColor = 0xFFE8E8E8;
    private int backgroundEndColor = 0xFFE8E8E8;
    private int progressStartColor = 0xFFFF74B9;
    private int progressEndColor = 0xFFFFBDDE;
    private int max = 100;
    private int progress;

    public MeetSymptomProgressView(Context context) {
        super(context);
    }

    public MeetSymptomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetSymptomProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundStartColor(int color) {
        backgroundStartColor = color;
        invalidate();
    }

    public void setBackgroundEndColor(int color) {
        backgroundEndColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Values are kept between 0 and max.
     */
    public void setProgress(int progress) {
        // Clamped against the max as it is now: with max 100, setProgress(150) stores 100. A later
        // setMax does not re-clamp, so set max before progress.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2f;
        rect.set(0, 0, width, height);
        // A new shader is built on each draw because the gradient's end points depend on the
        // current width.
        paint.setShader(new LinearGradient(0, 0, width, 0, backgroundStartColor, backgroundEndColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // With a max of 0 or below, or no progress, only the track is drawn, which also keeps the
        // division below from running on a zero max.
        if (max <= 0 || progress <= 0) {
            return;
        }
        // Width 200, progress 30 and max 100 give an end of 60 px. Because width is a float, the
        // result keeps its fraction.
        float end = width * progress / max;
        rect.set(0, 0, end, height);
        paint.setShader(new LinearGradient(0, 0, end, 0, progressStartColor, progressEndColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
