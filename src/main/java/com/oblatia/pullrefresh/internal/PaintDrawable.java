/*
 * Base drawable that owns one anti-aliased fill paint, grey until setColor is called. It routes
 * colour, alpha and colour-filter changes into that paint and asks for a redraw after each one.
 * Subclasses only need to implement draw using mPaint.
 */
package com.oblatia.pullrefresh.internal;

import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable that paints with one colour; base of the arrow and the spinner.
 */
public abstract class PaintDrawable extends Drawable {

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected PaintDrawable() {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Anti-aliased edges and alpha leave pixels only partly covered, so the drawable reports
        // itself as translucent.
        return PixelFormat.TRANSLUCENT;
    }
}
