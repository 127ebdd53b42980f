/*
 * Image span that positions its drawable by the top, centre, bottom or baseline of the text line.
 * getSize reshapes the line's font metrics around the drawable's height for the chosen alignment
 * and returns its width plus the gap; draw translates the canvas by the same gap and a
 * per-alignment vertical offset. Sizing reuses the drawable through a weak reference and refetches
 * it once collected.
 */
package com.quavolix.calendar.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.oblatia.sdk.core.DeviceUtils2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 可按顶部、居中、底部、基线对齐的图片，绘制时向右偏移8dp
 */
public class AllImageSpan extends ImageSpan {

    private WeakReference<Drawable> cachedDrawable;
    private Context context;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Alignment{}

    /**
     * These sit beside the inherited ALIGN_BOTTOM (0) and ALIGN_BASELINE (1), so the switches tell
     * all four apart.
     */
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_CENTER = 4;


    public AllImageSpan(Context context, Drawable d) {
        // Defaults to centred alignment; only this constructor assigns context, which getSize and
        // draw use for the gap.
        this(d,ALIGN_CENTER);
        this.context = context;
    }

    private Drawable obtainCachedDrawable(){
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if(wr != null)
            d = wr.get();

        if(d == null){
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }

        return d;
    }


    public AllImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {

        Drawable d = obtainCachedDrawable();
        Rect rect = d.getBounds();

        // With fm null only the width is wanted, so the metrics are left untouched.
        if (fm != null) {

            Paint.FontMetrics fmPaint = paint.getFontMetrics();

            // Extra room the paint has above the ascent and below the descent, kept between top
            // and ascent and between descent and bottom.
            float topDiv = fmPaint.top - fmPaint.ascent;
            float bottomDiv = fmPaint.bottom - fmPaint.descent;

            int drHeight = rect.height();

            int drHeightHalf = drHeight/2;

            switch (mVerticalAlignment) {
                case ALIGN_BASELINE:
                    fm.ascent = -drHeight;
                    fm.top = (int) (-drHeight + topDiv);

                    break;

                case ALIGN_TOP:
                    // The ascent is kept and the descent is pushed down to ascent plus drawable
                    // height.
                    float fmDrawBottom = drHeight + fmPaint.ascent;
                    fm.descent = (int) fmDrawBottom;
                    fm.bottom = (int) (fmDrawBottom + bottomDiv);

                    break;

                case ALIGN_CENTER:
                    // 以文字的垂直中心为基准居中
                    float fmCenter = fmPaint.descent - (fmPaint.descent - fmPaint.ascent) / 2;
                    float fmDrawTop = fmCenter - drHeightHalf;
                    float fmDrawBottom2 = fmCenter + drHeightHalf;

                    fm.ascent = (int) fmDrawTop;
                    fm.top = (int) (fmDrawTop + topDiv);

                    fm.descent = (int) fmDrawBottom2;
                    fm.bottom = (int) (fmDrawBottom2 + bottomDiv);

                    break;

                default:
                    // Bottom and any other value place the drawable's top one drawable height
                    // above the descent.
                    float fmDrawTop2 = fmPaint.descent - drHeight;
                    fm.ascent = (int) fmDrawTop2;
                    fm.top = (int) (fmDrawTop2 + topDiv);

                    break;
            }

        }

        return rect.right + DeviceUtils2.dpToPx(context, 8);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable b = getDrawable();
        canvas.save();

        int transY;

        Rect rect = b.getBounds();
        switch (mVerticalAlignment) {
            default:
            case ALIGN_BOTTOM:
                // 底对齐
                transY = bottom - rect.height();
                break;

            case ALIGN_CENTER:
                // Example: top 0, bottom 60 and a drawable 30 high give (60 - 0 - 30) / 2 + 0 =
                // 15.
                transY = (bottom - top - rect.height()) / 2 + top;
                break;

            case ALIGN_TOP:
                transY = top;
                break;

            case ALIGN_BASELINE:
                transY = y - rect.height();
                break;
        }

        // Saved before and restored after, so this translation does not carry into later drawing
        // on the canvas.
        canvas.translate(x + DeviceUtils2.dpToPx(context, 8), transY);
        b.draw(canvas);
        canvas.restore();

    }
}
