/*
 * Replaces a span of text with a small coloured badge: a rounded or pill-shaped background, filled
 * or outlined, with its own text centred inside. The constructor resolves the colours, measures
 * the badge width from the text and prepares the paints. getSize reserves the badge width plus a
 * right margin, and draw places the badge vertically around the line's baseline. The fluent
 * setters change size, margins and the surrounding-text offset after construction; the new values
 * are used at the next measure or draw.
 */
package com.oblatia.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.oblatia.community.R;
import com.oblatia.framework.skin.SkinManager2;
import com.oblatia.sdk.core.StringUtils;

public class IconTextSpan extends ReplacementSpan {
    private Context context;
    private float textSize;
    private float bgWidth;
    private float bgHeight;
    private float rightMargin;
    private float radius;
    private int bgColor;
    private int textColor;
    private String text;
    private Paint bgPaint;
    private boolean isRound;
    private TextPaint textPaint;
    private static final String TAG = "IconTextSpan";
    private int outTextOffset;
    private TextPaint outTextPaint;
    private float strokeWidth;
    private float topMargin;

    public IconTextSpan(Context context, String text) {
        this(context, R.color.community_tag_special_topic, text, false);
    }

    public IconTextSpan(Context context, int bgColor, String text) {
        this(context, bgColor, text, false);
    }

    public IconTextSpan(Context context, int bgColor, String text, boolean isRound) {
        initWithRes(context, bgColor, R.color.white_a, text, isRound, false);
    }

    /**
     * Takes colour values rather than resource ids, so no skin lookup is done.
     */
    public IconTextSpan(Context context, String text, @ColorInt int bgColor, @ColorInt int textColor) {
        initWithColors(context, bgColor, textColor, text, isRound, false);
    }

    public IconTextSpan(Context context, @ColorRes int bgColor, @ColorRes int textColor, String text) {
        initWithRes(context, bgColor, textColor, text, false, false);
    }

    /**
     * Hollow badge: the background and the text share one colour, and the background is drawn as a
     * thin outline.
     */
    public IconTextSpan(Context context, @ColorRes int bgColor, String text, boolean isRound, boolean isHollowOut) {
        initWithRes(context, bgColor, bgColor, text, isRound, isHollowOut);
    }

    /**
     * Text of more than one character gets its measured width plus 2dp of padding on each side; a
     * single character gets a width equal to the height, a 16dp square by default, which becomes a
     * circle when the badge is round.
     */
    private float measureWidth(String text) {
        if (text.length() > 1) {
            Rect bounds = new Rect();
            Paint p = new Paint();
            p.setTextSize(textSize);
            p.getTextBounds(text, 0, text.length(), bounds);
            float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
            return bounds.width() + 2 * padding;
        } else {
            return bgHeight;
        }
    }

    private void initWithRes(Context context, int bgColor, int textColor, String text, boolean isRound, boolean isHollowOut) {
        initWithColors(context, SkinManager2.getInstance().getColor(bgColor), SkinManager2.getInstance().getColor(textColor), text, isRound, isHollowOut);
    }

    private void initWithColors(Context context, @ColorInt int bgColor, @ColorInt int textColor, String text, boolean isRound, boolean isHollowOut) {
        // For text that StringUtils.isNull rejects, the method returns before any field or paint
        // is set.
        if (StringUtils.isNull(text)) {
            return;
        }
        initFields(context, bgColor, textColor, text);
        this.bgWidth = measureWidth(text);
        this.isRound = isRound;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        outTextPaint = new TextPaint();
        outTextPaint.setAntiAlias(true);

        bgPaint = new Paint();
        if (isHollowOut) {
            // The outline is 0.5dp wide; draw insets the left and right edges of the rectangle by
            // this amount.
            strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, this.context.getResources().getDisplayMetrics());
            bgPaint.setStyle(Paint.Style.STROKE);
            bgPaint.setStrokeWidth(strokeWidth);
        } else {
            bgPaint.setStyle(Paint.Style.FILL);
        }
        bgPaint.setAntiAlias(true);
    }

    private void initFields(Context context, @ColorInt int bgColor, @ColorInt int textColor, String text) {
        // The application context is kept so that a long-lived span does not hold on to an
        // Activity; the span still needs a context later for its dp and sp conversions.
        this.context = context.getApplicationContext();
        this.bgColor = bgColor;
        this.text = text;
        this.bgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.context.getResources().getDisplayMetrics());
        this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
        this.radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources().getDisplayMetrics());
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, this.context.getResources().getDisplayMetrics());
        this.textColor = textColor;
    }

    public float getBgWidth() {
        return bgWidth;
    }

    /**
     * Replaces the top byte of color with alpha scaled to 0 to 255 and clamped to that range:
     * alpha 0.5 on 0xFF336699 gives 127, so the result is 0x7F336699.
     */
    public int applyAlpha(float alpha, int color) {
        int alphaBytes = Math.min(255, Math.max(0, (int) (alpha * 255.0f)));
        color &= 0x00FFFFFF;
        color |= alphaBytes << 24;
        return color;
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float xStart, int top, int baseline, int bottom, @NonNull Paint paint) {
        bgPaint.setColor(bgColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Ascent is negative, so this is the distance from the baseline up to the vertical centre
        // of the text, and it is a negative number.
        float middleOffset = (fontMetrics.ascent + fontMetrics.descent) / 2;
        if (isRound) {
            // A round badge shrinks to the line height when the line is shorter; the smaller
            // height is stored, so it also applies to later draws.
            bgHeight = Math.min(bottom - top, bgHeight);
        }
        // the outer text offset, when set, centres the background on the surrounding text
        float bgTop = baseline + (outTextOffset != 0 ? outTextOffset : middleOffset) + topMargin - bgHeight / 2;

        // The stroke width insets only the horizontal edges, so an outline stays inside the
        // reserved width; for filled badges it is 0.
        RectF bg = new RectF(xStart + strokeWidth, bgTop, xStart + bgWidth - strokeWidth, bgTop + bgHeight);
        if (isRound) {
            canvas.drawRoundRect(bg, bgHeight / 2, bgHeight / 2, bgPaint);
        } else {
            canvas.drawRoundRect(bg, radius, radius, bgPaint);
        }
        // Subtracting the negative middle offset puts the centre of the text on the centre of the
        // badge: with a baseline of 100, an offset of -10 and a height of 32, bgTop is 74 and y is
        // 74 + 16 + 10 = 100.
        float y = bgTop + bgHeight / 2 - middleOffset;
        // The text paint is centre-aligned, so x is the horizontal middle of the badge.
        canvas.drawText(text, xStart + bgWidth / 2, y, textPaint);
    }

    public float getRightMargin() {
        return rightMargin;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        // The font metrics are not changed, so the badge never changes the line height; the float
        // sum is cut down to whole pixels.
        return (int) (bgWidth + rightMargin);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public IconTextSpan setBgHeightDp(int bgHeightDp) {
        bgHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgHeightDp, context.getResources().getDisplayMetrics());
        return this;
    }

    public IconTextSpan setBgWidthDp(int bgWidthDp) {
        bgWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgWidthDp, context.getResources().getDisplayMetrics());
        return this;
    }

    public IconTextSpan setRightMarginDp(int rightMargin) {
        this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, context.getResources().getDisplayMetrics());
        return this;
    }

    public IconTextSpan setOutTextSizePx(float size) {
        outTextPaint.setTextSize(size);
        Paint.FontMetricsInt fontMetricsInt = outTextPaint.getFontMetricsInt();
        // Stores the centre offset of the surrounding text as an int; a result of 0 counts as
        // unset, and draw then uses the badge's own text metrics.
        outTextOffset = (fontMetricsInt.ascent + fontMetricsInt.descent) / 2;
        return this;
    }

    public IconTextSpan setOutTextSizeSp(float size) {
        return this.setOutTextSizePx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, context.getResources().getDisplayMetrics()));
    }

    /**
     * Unlike the other size setters, this takes the radius in pixels, not dp; round badges ignore
     * it and use half the height.
     */
    public IconTextSpan setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public void setRightMargin(int rightMargin) {
        // Does the same as setRightMarginDp but returns nothing, so it cannot be chained.
        this.rightMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, context.getResources().getDisplayMetrics());
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public IconTextSpan setTextSizeSp(float textSize, boolean refreshBgWidth) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        // Without a refresh the badge keeps its earlier width, so a width set by setBgWidthDp is
        // kept.
        if (refreshBgWidth) {
            this.bgWidth = measureWidth(text);
        }
        return this;
    }

    /**
     * Extra vertical offset added to the background's top.
     */
    public IconTextSpan setTopMargin(float topMargin) {
        this.topMargin = topMargin;
        return this;
    }

}
