/*
 * A ReplacementSpan that draws its text inside a 1 px rounded outline, using one color for both.
 * getSize measures the text and stores the width plus two corner radii and two paddings in
 * textWidth, which draw then uses as the box width. The box is a fixed 14dp tall and is shifted
 * vertically against the line's font metrics. The text starts after the corner radius and the
 * padding, drawn at the paint's current size.
 */
package com.velmefen.seeyou.ui.activity.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;

/**
 * 自定义的可设置圆角大小，圆角边框颜色，圆角内文字大小，内容
 */

public class RoundBorderSpan extends ReplacementSpan {
    /**
     * Used for both the outline and the text, and left set on the shared paint after drawing.
     */
    private int color;
    private int textSize;
    private int cornerRadius;
    /**
     * Written by getSize and read by draw, so draw relies on getSize having measured this text
     * first.
     */
    private int textWidth;
    private int padding;
    /**
     * 14dp converted to px in the constructor; the box height whatever the font size.
     */
    private float fixedHeight;

    /**
     * @param context      上下文对象
     * @param color        圆角颜色
     * @param textSize     文字大小
     * @param cornerRadius 圆角半径
     * @param padding      文字和圆角的左右内间距
     */
    public RoundBorderSpan(Context context, int color, int textSize, int cornerRadius, int padding) {
        this.color = color;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.padding = padding;
        this.fixedHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // maxDecent is the midpoint between the ascent and descent lines around baseline y; move
        // is how far that midpoint sits from the line centre (top + bottom) / 2, and the box top
        // is shifted by it.
        int maxDecent = (fm.descent + y + y + fm.ascent) / 2;
        int distance = bottom + top;
        int move = maxDecent - distance / 2;
        float top1 = y + paint.ascent() - move - cornerRadius + 4;
        RectF rectF = new RectF(x, top1, x + textWidth, top1 + fixedHeight);
        paint.setColor(color);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        paint.setColor(color);
        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        textHeight += 2;
        // Centres a text block of height descent - ascent + 2 inside the box, then subtracts
        // descent to turn the block's bottom into a baseline.
        float textY = top1 + (fixedHeight - textHeight) / 2 + textHeight - fm.descent;
        canvas.drawText(text.toString(), start, end, x + cornerRadius + padding, textY, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: 40 px of text with radius 4 and padding 6 gives 40 + 8 + 12 = 60 px.
        textWidth = (int) (paint.measureText(text, start, end) + cornerRadius * 2 + padding * 2);
        return textWidth;
    }

    /**
     * @param canvas     画布
     * @param x          x位置
     * @param lineBottom 行底部
     * @param paint      画笔
     */

    private void drawBorder(Canvas canvas, float x, int lineBottom, Paint paint) {
        // The rectangle spans from ascent to descent around lineBottom, raised 5 px, and starts
        // half a pixel past the stroke width.
        paint.setColor(color);
        paint.setAntiAlias(true);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float strokeWidth = paint.getStrokeWidth();
        RectF rect = new RectF(x + strokeWidth + 0.5f, lineBottom + fmi.ascent - 5,
                x + textWidth + strokeWidth + 0.5f - padding, lineBottom + fmi.descent - 5);
        // 绘制边框
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }


    /**
     * 绘制文字
     *
     * @param canvas      画布
     * @param text        文字
     * @param start       文字开始位置
     * @param end         文字结束位置
     * @param x           x轴位置
     * @param lineBottom  行位置
     * @param paint       画笔
     */
    private void drawLabel(Canvas canvas, CharSequence text, float x, int start,
                           int end, int lineBottom, Paint paint) {
        // Centres the text at (textWidth - padding) / 2 from x with CENTER alignment and puts the
        // baseline at (lineBottom - descent - ascent) / 2 + descent.
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        int xPos = (int) x + (textWidth - padding) / 2;
        int off = fmi.descent;
        int yPos = (lineBottom - fmi.descent - fmi.ascent) / 2 + off;
        // 绘制文字
        canvas.drawText(text.subSequence(start, end).toString(), xPos, yPos,
                paint);
    }
}
