/*
 * A StyleSpan that merges the requested bold or italic bits into the paint's current typeface
 * style. When the resulting font cannot supply a requested bit, it fakes that bit. The draw pass
 * and the measure pass both call the same helper, so measured widths match the drawn text.
 */
package com.quavolix.calendar.summary.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

public class CustomStyleSpan extends StyleSpan {
    private final int mStyle;
    public CustomStyleSpan(int style) {
        super(style);
        mStyle = style;
    }
    /**
     * Example: the paint has a regular typeface and BOLD is requested. If the created typeface
     * reports no bold, fake keeps the BOLD bit and fake bold text is switched on. A missing italic
     * is imitated with a -0.25 skew.
     */
    private static void applyStyle(Paint paint, int style) {
        Typeface old = paint.getTypeface();
        int oldStyle = old == null ? 0 : old.getStyle();
        int want = oldStyle | style;
        Typeface tf;
        if (old == null) {
            tf = Typeface.defaultFromStyle(want);
        } else {
            tf = Typeface.create(old, want);
        }
        int fake = want & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
    @Override
    public void updateDrawState(TextPaint tp) {
        applyStyle(tp, mStyle);
    }
    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, mStyle);
    }
    //从Parcel中恢复样式
    public CustomStyleSpan(@NonNull Parcel src) {
        super(src);
        mStyle = src.readInt();
    }
}
