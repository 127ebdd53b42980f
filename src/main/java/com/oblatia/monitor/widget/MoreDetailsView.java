/*
 * Toggle glyph drawn in code; setOpened redraws only when the state changes, and isOpened reports
 * that state.
 */
package com.oblatia.monitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 展开标记：收起时画 "+"，展开时画 "-"
 */
public class MoreDetailsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;

    public MoreDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(4);
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        if (this.opened != opened) {
            this.opened = opened;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The arm is a quarter of the smaller side. In a 48x32 view, half is 8, so each bar spans
        // 16 px centred on (24,16).
        float half = Math.min(cx, cy) / 2;
        canvas.drawLine(cx - half, cy, cx + half, cy, paint);
        // The closed state adds the vertical bar to make a plus; the open state leaves only the
        // minus.
        if (!opened) {
            canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        }
    }
}
