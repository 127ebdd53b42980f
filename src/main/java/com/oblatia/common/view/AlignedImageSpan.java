package com.oblatia.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Draws a drawable in place of the characters it covers, with padding on the side that faces the
 * text before it (the start side: left, or right when direction is View.LAYOUT_DIRECTION_RTL).
 * Vertically the drawable sits at the bottom of the line for ALIGN_BOTTOM, on the baseline for
 * ALIGN_BASELINE, and otherwise in the middle of a line lineHeight high (or of the line itself when
 * lineHeight is 0).
 */
public class AlignedImageSpan extends ReplacementSpan {
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;

    private final Drawable drawable;
    private final int verticalAlignment;
    private final int lineHeight;
    private final int padding;
    private final int direction;

    public AlignedImageSpan(Drawable drawable, int verticalAlignment, int lineHeight, int padding, int direction) {
        this.drawable = drawable;
        this.verticalAlignment = verticalAlignment;
        this.lineHeight = lineHeight;
        this.padding = padding;
        this.direction = direction;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return drawable.getBounds().width() + padding;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     @NonNull Paint paint) {
        int height = drawable.getBounds().height();
        float left = direction == View.LAYOUT_DIRECTION_RTL ? x : x + padding;
        float drawTop;
        if (verticalAlignment == ALIGN_BOTTOM) {
            drawTop = bottom - height;
        } else if (verticalAlignment == ALIGN_BASELINE) {
            drawTop = y - height;
        } else {
            int lineTop = top;
            int lineBottom = lineHeight > 0 ? top + lineHeight : bottom;
            drawTop = lineTop + (lineBottom - lineTop - height) / 2f;
        }
        canvas.save();
        canvas.translate(left, drawTop);
        drawable.draw(canvas);
        canvas.restore();
    }
}
