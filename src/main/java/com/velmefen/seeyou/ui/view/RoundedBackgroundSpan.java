/*
 * Draws its text range as a label inside a filled rounded rectangle. getSize gives the text width
 * at the line's paint plus the left and right padding, and draw reuses that width for the
 * background, then draws the text centred at the span's own pixel size. Colours are resource ids,
 * with -1 choosing transparent for the background and black for the text. draw changes the
 * caller's Paint, resetting it before the text is drawn.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private Context context;
    private int backgroundColor;
    private int textColor;
    private int cornerRadius;
    /**
     * Pixel size for the label text; getSize ignores it and measures with the incoming paint.
     */
    private int textSize = 14;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public RoundedBackgroundSpan(Context context, int cornerRadius, int color, int textColor) {
        this.context = context;
        this.cornerRadius = cornerRadius;
        this.backgroundColor = color;
        this.textColor = textColor;
    }

    private float measureText(Paint paint, CharSequence str, int i, int j) {
        return paint.measureText(str, i, j);
    }

    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(DynamicLangController.getPluginString(R.string.app_TagRoundedBackgroundSpan_string_1), 0, 1, rect);
        return rect.height();
    }

    public void setPadding(int padding) {
        this.setPaddingLeft(padding);
        this.setPaddingRight(padding);
    }

    /**
     * 单位 dp
     * @param padding
     */
    public void setPaddingLeft(int padding) {
        // The cast truncates: 5 dp at density 1.5 gives 7.5, stored as 7 px.
        this.paddingLeft = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, padding
                , context.getResources().getDisplayMetrics());
    }

    public void setPaddingRight(int padding) {
        this.paddingRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, padding
                , context.getResources().getDisplayMetrics());
    }

    /**
     * 单位 px
     * @param size
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end)) + paddingLeft + paddingRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // Measured before the text size changes, so the background follows the line's own glyph
        // height.
        float textHeight = getTextHeight(paint);
        float stringWidth = measureText(paint, text, start, end);
        stringWidth += paddingLeft + paddingRight;
        paint.setTextSize(textSize);

        // text height at the span's own text size, used to place the text
        float scaledTextHeight = getTextHeight(paint);

        // Pixels per dp, truncated; the background reaches this far above and below the measured
        // glyph height.
        int sp2dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1f,context.getResources().getDisplayMetrics());
        // With top 0, bottom 60, textHeight 20 and sp2dp 2, the rectangle spans y = 18 to 42.
        RectF rect = new RectF(x, top + (bottom - textHeight) / 2.f - sp2dp,
                x + stringWidth, bottom - (bottom - textHeight) / 2.f + sp2dp);
        paint.setColor(backgroundColor == -1 ? Color.TRANSPARENT : context.getResources()
                .getColor(backgroundColor));
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // Returns the paint to defaults so the fill colour doesn't carry into the text; typeface
        // and other settings from the caller are dropped too.
        paint.reset();
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setColor(textColor == -1 ? Color.BLACK : context.getResources()
                .getColor(textColor));
        // Centres text measured at textSize within the padded width: width 56 and text 30 put it
        // at x + 13.
        float transX = ((stringWidth - measureText(paint, text, start, end)) / 2.f) + x;
        // Baseline: with bottom 60, scaled height 10 and sp2dp 2, it is 60 - 25 - 2 = 33.
        float transyOfText = bottom - (bottom - scaledTextHeight) / 2.f - sp2dp;
        canvas.drawText(text, start, end, transX, transyOfText, paint);
    }
}
