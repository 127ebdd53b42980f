/*
 * Draws an image span that can be vertically centred on its line of text. getSize also rewrites
 * the line's font metrics so that the line height fits the drawable, and draw picks the vertical
 * offset from the span's alignment.
 */
package com.quavolix.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {

    // 垂直居中对齐
    private int alignMode = 2;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }


    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        Paint p = paint;
        Paint.FontMetricsInt fm = p.getFontMetricsInt();

        // Default case: the drawable's bottom edge sits on the line's bottom.
        int transY = bottom - b.getBounds().bottom;

        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == alignMode) {
            // Centres the drawable on the midpoint of ascent and descent. Example: y=100,
            // ascent=-40, descent=10 gives (110+60)/2=85, and a drawable of height 30 gives
            // 85-15=70. Halving bounds.bottom as the height assumes the bounds start at 0.
            transY = (y + fm.descent + (y + fm.ascent)) / 2 - b.getBounds().bottom / 2;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // Splits the drawable height around a point a quarter of the font height above the
            // baseline. Example: drawable 40 and font height 48 give ascent -32 and descent 8, so
            // the line spans exactly 40.
            fontMetricsInt.ascent = -(halfDrHeight + quarterFontHeight);
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = halfDrHeight - quarterFontHeight;
            fontMetricsInt.descent = fontMetricsInt.bottom;

        }

        // The width is the right edge of the bounds, which equals the drawable width when the
        // bounds start at 0.
        return rect.right;
    }
}
