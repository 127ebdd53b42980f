/*
 * Draws an IconfontBuilder's glyph string with one anti-aliased paint that is set up in the
 * constructor. draw centres the text in the bounds. A state change recolours the paint, which only
 * has an effect when the builder has no fixed colour and its colour list varies by state.
 */
package com.oblatia.period.base.manager;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws the glyphs of an IconfontBuilder in the icon font, centred in its bounds. Its intrinsic
 * size is the builder's size; a colour list makes it follow the view's state.
 */
public class IconfontDrawable extends Drawable {

    private final IconfontBuilder builder;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int sizePx;

    public IconfontDrawable(IconfontBuilder builder) {
        this.builder = builder;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Converts dp to pixels with the system density and rounds to the nearest pixel: 16 dp at
        // density 2.75 is 44.0, and adding 0.5 then casting gives 44.
        this.sizePx = (int) (builder.size * density + 0.5f);
        paint.setTypeface(IconfontManager.getInstance().getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sizePx);
        // Sets a starting colour from the current state, so draw has a colour before any
        // onStateChange arrives.
        paint.setColor(currentColor(getState()));
    }

    private int currentColor(int[] state) {
        // A fixed colour wins over the list; the value 0 is read as no fixed colour.
        if (builder.color != 0) {
            return builder.color;
        }
        if (builder.colorStateList != null) {
            return builder.colorStateList.getColorForState(state, builder.colorStateList.getDefaultColor());
        }
        return Color.BLACK;
    }

    @Override
    public void draw(Canvas canvas) {
        if (builder.spans == null) {
            return;
        }
        Rect bounds = getBounds();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so this centres the glyph box: with centre 50, ascent -30 and
        // descent 8, the baseline is 50 - (-22)/2 = 61.
        float baseline = bounds.exactCenterY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(builder.spans, bounds.exactCenterX(), baseline, paint);
    }

    @Override
    public boolean isStateful() {
        // Follows currentColor's order: a fixed colour ignores state, so the drawable is stateful
        // only when the list is used and varies by state.
        return builder.color == 0 && builder.colorStateList != null && builder.colorStateList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = currentColor(state);
        // Repaints and reports a change only when the resolved colour differs from the paint's.
        if (color != paint.getColor()) {
            paint.setColor(color);
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public int getIntrinsicWidth() {
        return sizePx;
    }

    @Override
    public int getIntrinsicHeight() {
        return sizePx;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
