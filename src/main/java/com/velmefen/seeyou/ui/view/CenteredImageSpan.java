/*
 * Draws an image span centred on the vertical middle of the text around it rather than on its
 * baseline. It can also widen the space the span takes in the line by extraWidth pixels.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    private int extraWidth;
    public CenteredImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    public int getExtraWidth() {
        return extraWidth;
    }

    /**
     * Returns this, so the width can be set in the same expression that builds the span.
     */
    public CenteredImageSpan setExtraWidth(int extraWidth) {
        this.extraWidth = extraWidth;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Offset from the baseline to the midpoint between ascent and descent, for example -28 +
        // (8 - -28) / 2 = -10.
        float fontTop = fontMetrics.ascent + (fontMetrics.descent - fontMetrics.ascent) / 2;
        // bottom minus fm.bottom gives the baseline, adding fontTop gives the text's middle, and
        // half the drawable's height is then taken off. For example, bottom 100, fm.bottom 10,
        // fontTop -10 and drawable bottom 40 give 90 - 10 - 20 = 60; the half height uses integer
        // division.
        float translateY = bottom - fontMetrics.bottom + fontTop - drawable.getBounds().bottom / 2;
        canvas.translate(x, translateY < 0 ? 0 : translateY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The extra width only makes the reported advance larger; draw still places the drawable
        // at x, so the added space is left empty.
        return super.getSize(paint, text, start, end, fm) + getExtraWidth();
    }
}
