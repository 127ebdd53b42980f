/*
 * Reserves a blank gap of fixed width inside text: the width, given in dp, is converted to pixels
 * once, getSize reports it, and draw paints nothing.
 */
package com.velmefen.seeyou.ui.activity.community.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SpaceSpan extends ReplacementSpan {

    private int width;

    public SpaceSpan(Context context, int width) {
        // The cast truncates toward zero; for example, 5 dp at density 1.5 gives 7.5 and then 7
        // pixels.
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, context.getResources().getDisplayMetrics());
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        return width;
    }
}
