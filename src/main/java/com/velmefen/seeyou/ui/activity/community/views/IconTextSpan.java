/*
 * Draws a short text as a filled, rounded label inside a line of text, in place of the characters
 * it spans. The constructors convert default sizes from dp and sp to pixels and measure the label
 * width. getSize reports that width plus a trailing padding. draw paints the background rectangle
 * centred on the host line's glyphs and the label text centred inside it. Setters can change sizes
 * after construction, and only setTextSize can re-measure the width.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.util_seeyou.FontUtil;
import com.oblatia.period.base.R;
import com.oblatia.sdk.core.StringUtils;

public class IconTextSpan extends ReplacementSpan {
    private static final String TAG = "IconTextSpan";
    private Context context;
    private String text;//文本内容
    private int backgroundColorRes;//背景颜色
    private int textColorRes;//文本颜色
    private float height;//背景高度
    private float textWidth;// 文本宽度
    private float textSize;
    private float padding;
    private float cornerRadius;
    /**
     * When true, draw rounds the ends fully using half the height, and cornerRadius is ignored.
     */
    private boolean pillShape = false;//背景药丸型 cornerRadius录入失效

    public IconTextSpan(Context context, int backgroundColorRes, String text) {
        this(context, backgroundColorRes, text, false);
    }

    public IconTextSpan(Context context, int backgroundColorRes, String text, boolean pillShape) {
        // With empty text the constructor returns before initFields, so context and every size
        // stay unset.
        if (StringUtils.isEmpty(text)) return;
        initFields(context, backgroundColorRes, text);
        // initFields must run first, since measureWidth reads context, height and textSize.
        textWidth = measureWidth(text);
        this.pillShape = pillShape;
    }

    private float measureWidth(String text) {
        // A single character gives a square label as wide as the height. Longer text gets its
        // bound width plus 4 dp on each side; for example, 40 px of text at density 2 gives 40 + 8
        // + 8 = 56 px.
        float result = height;
        if (text.length() > 1) {
            Rect textBound = new Rect();
            Paint ptext = new Paint();
            ptext.setTextSize(textSize);
            ptext.getTextBounds(text, 0, text.length(), textBound);
            float txtWidth = textBound.width();
            float horizontalPadding = 4;
            horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, horizontalPadding, context.getResources().getDisplayMetrics());
            result = txtWidth + horizontalPadding * 2;
        }
        return result;
    }

    private void initFields(Context context, int backColorRes, String text) {
        this.context = context.getApplicationContext();
        this.backgroundColorRes = backColorRes;
        this.text = text;
        height = 17;
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.context.getResources().getDisplayMetrics());
        padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, this.context.getResources().getDisplayMetrics());
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, this.context.getResources().getDisplayMetrics());
        // The text colour is a resource id resolved only at draw time; setTextColorRes can replace
        // it.
        textColorRes = R.color.white_a;
    }

    public float getWidth() {
        return textWidth;
    }

    public float getPadding() {
        return padding;
    }

    /**
     * 文本宽度
     *
     * @return width
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Reserves the label width plus padding, leaving the padding as a gap after the label,
        // because draw fills only from x to x + textWidth. The sum is truncated to int.
        int size = (int) (textWidth + padding);
        return size;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        Paint backRectPaint = new Paint();
        backRectPaint.setColor(context.getResources().getColor(backgroundColorRes));
        backRectPaint.setStyle(Paint.Style.FILL);
        backRectPaint.setAntiAlias(true);

        Paint.FontMetrics metrics = paint.getFontMetrics();

        if (pillShape) {
            // Clamps the stored height to the line height; the field keeps the smaller value for
            // later draws.
            height = Math.min(bottom - top, height);
        }
        // ascent is negative, so this is the vertical middle of the host paint's glyphs around the
        // baseline y, and the background is centred on it.
        float centerHeightInParent = y + (metrics.ascent + metrics.descent) / 2;
        float extraVerticalPadding = 0;//额外边框空间
        float yRect = centerHeightInParent - (height / 2) - extraVerticalPadding;
        float yRectHeight = extraVerticalPadding * 2 + height;

        RectF backRect = new RectF(x, yRect, x + textWidth, yRect + yRectHeight);
        // A pill uses half the current height, so its ends are full semicircles.
        float calcCornerRadius = pillShape ? height / 2 : cornerRadius;
        canvas.drawRoundRect(backRect, calcCornerRadius, calcCornerRadius, backRectPaint);

        Paint strokePaint = new TextPaint();
        strokePaint.setColor(context.getResources().getColor(textColorRes));
        strokePaint.setTextSize(textSize);
        strokePaint.setAntiAlias(true);
        strokePaint.setTextAlign(Paint.Align.CENTER);
        Typeface typeface = FontUtil.getInstance().getRegularTypeface();
        if (typeface != null) {
            strokePaint.setTypeface(typeface);
        }

        Paint.FontMetrics strokeFontMetrics = strokePaint.getFontMetrics();
        float strokeRectHeight = extraVerticalPadding * 2 + yRectHeight;
        // Shifts the baseline so the label text's glyph box is centred on the rectangle's middle,
        // which with zero extra padding is yRect + height / 2.
        float strokeTextY = -(strokeFontMetrics.ascent + strokeFontMetrics.descent) / 2;
        // With CENTER alignment, x + textWidth / 2 places the text in the horizontal middle of the
        // background.
        canvas.drawText(text, x + textWidth / 2, yRect + strokeRectHeight / 2 + strokeTextY, strokePaint);
    }

    public void setHeight(int height) {
        // Converted from dp without re-measuring, so a single-character label keeps the width
        // taken from the old height.
        this.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, context.getResources().getDisplayMetrics());
    }

    public void setWidth(int width) {
        // Overrides the measured width; a later setTextSize with isCalculateWidth replaces it
        // again.
        this.textWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
    }

    public void setCornerRadius(int cornerRadius) {
        // Stored as given, in pixels, while the other size setters convert from dp.
        this.cornerRadius = cornerRadius;
    }

    public void setPadding(int padding) {
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
    }

    public void setTextColorRes(int color) {
        this.textColorRes = color;
    }

    public void setTextSize(float textSize, boolean isCalculateWidth) {
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
        if (isCalculateWidth) {
            textWidth = measureWidth(text);
        }
    }
}
