/*
 * Draws the text it covers as a pill: a rounded rectangle in the background color, with the text
 * inset by the padding and drawn in its own color. getSize measures the text and stores the result
 * in spanWidth, which draw then uses, so draw depends on getSize having run first for the same
 * text.
 */
package com.oblatia.message.ui.chat.cosmetology.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

public class RoundBackgroundSpan extends ReplacementSpan {

    private int backgroundColor;

    private int textColor;

    private int padding;

    private int height;


    /**
     * Set by the last getSize call and zero until then.
     */
    private int spanWidth;

    public RoundBackgroundSpan(int backgroundColor, int textColor, int padding, int height) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textColor = textColor;
        this.height = height;
    }


    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        float textHeight = paint.descent() - paint.ascent();
        // This is the extra height above the font's own line. The box top is raised by it and the
        // baseline by half of it, so for height 40 and text height 30 the box grows 10 upward and
        // the text moves up 5, staying centered.
        float offsetY = height - textHeight;
        RectF rectF = new RectF(x, y + paint.ascent() - offsetY, x + spanWidth, y + paint.descent());
        // The padding is also used as the corner radius.
        canvas.drawRoundRect(rectF, padding, padding, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + padding, y - offsetY / 2, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, text measuring 50 px with padding 8 gives a span 66 px wide.
        spanWidth = (int) ((paint.measureText(text, start, end) + padding * 2));
        return spanWidth;
    }
}
