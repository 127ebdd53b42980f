/*
 * Draws a span of text inside a filled rounded rectangle of fixed height. The framework calls
 * getSize first, and it stores the measured width in the width field. draw then uses that width
 * for the background, so draw depends on a preceding getSize for the same text. All sizes are
 * converted from dp with the display density of the Context given at construction.
 */
package app.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor;
    private int textColor;

    /**
     * At density 2 the 16dp height becomes 32px, and the 2dp corner radius and padding become 4px
     * each.
     */
    private float height;   // 背景高度
    private float cornerRadius;  // 背景4边圆角半径
    private float horizontalPadding;  // 背景距离文字左右有一定的距离，就是我们常说的 padding

    private int width;

    public RoundedBackgroundSpan(Context ctx, int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                ctx.getResources().getDisplayMetrics());
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                ctx.getResources().getDisplayMetrics());
        horizontalPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                ctx.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, @IntRange(from = 0) int i, @IntRange(from = 0) int i1,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // 文字中线与行中线的偏移
        int offsetY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2 - (bottom + top) / 2;
        float rectTop = y + paint.ascent() - offsetY - cornerRadius;
        RectF rect = new RectF(x, rectTop, x + width,
                rectTop + height);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        paint.setColor(textColor);
        // Ascent is negative, so ascent -28 and descent 8 give 36 + 2 = 38.
        int realTextHeight = (int) Math.ceil(fontMetricsInt.descent - fontMetricsInt.ascent) + 2;
        // Centers a text box of realTextHeight in the background, then lifts the baseline by
        // descent. With height 32 and the numbers above: rectTop + (-3) + 38 - 8 = rectTop + 27.
        float textY = rectTop + (height - realTextHeight) / 2 + realTextHeight - fontMetricsInt.descent;
        // The text starts after cornerRadius and padding, which matches the inset that getSize
        // adds on each side.
        canvas.drawText(charSequence.toString(), i, i1,
                x + cornerRadius + horizontalPadding, textY, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence charSequence, @IntRange(from = 0) int i,
                       @IntRange(from = 0) int i1, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        // Measured text plus cornerRadius and padding on both sides. A 40px text at density 2
        // gives 40 + 8 + 8 = 56. fontMetricsInt is left untouched, so line height does not change.
        width = (int) (paint.measureText(charSequence, i, i1) + cornerRadius * 2
                + horizontalPadding * 2);
        return width;
    }
}
