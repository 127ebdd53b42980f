/*
 * Replaces a span of text with a single bitmap when the text is laid out. getSize reports the
 * bitmap's width as the span's width, or 0 without a bitmap, and leaves the font metrics
 * untouched, so the line keeps the font's height. draw paints the bitmap at the canvas's
 * horizontal origin, at a vertical offset computed from the line's bottom and the bitmap's height.
 * The private helpers convert and rescale drawables and measure text with the given Paint.
 */
package com.velmefen.seeyou.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;

public class BitmapSpan extends ReplacementSpan {
    private Bitmap bitmap;
    private Context context;

    public BitmapSpan(Context context,Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /**
     * Rasterizes the drawable at its intrinsic size; a drawable with no intrinsic size reports -1,
     * which createBitmap rejects. Non-opaque drawables get ARGB_8888 to keep alpha, opaque ones
     * the smaller RGB_565.
     */
    private Bitmap toBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    private float measureText(Paint paint, CharSequence str, int i, int j) {
        return paint.measureText(str, i, j);
    }

    /**
     * Height of the bounds of the first character of a localized string, at the paint's current
     * text size.
     */
    private float getTextHeight(Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(DynamicLangController.getPluginString(R.string.app_TagImageBackgroundSpan_string_1), 0, 1, rect);
        return rect.height();
    }

    private Bitmap scaleBitmap(Drawable drawable, int reqWidth, int reqHeight) {
        Bitmap b = toBitmap(drawable);
        // Filtering is off here, giving nearest-neighbour scaling, while scaleDrawable scales with
        // filtering on.
        Bitmap bmpRet = Bitmap.createScaledBitmap(b, reqWidth, reqHeight, false);
        return bmpRet;
    }

    private Drawable scaleDrawable(Drawable d, int reqWidth, int reqHeight) {
        Bitmap b = toBitmap(d);
        Bitmap bmpRet = Bitmap.createScaledBitmap(b, reqWidth, reqHeight, true);
        Drawable dRet = new BitmapDrawable(bmpRet);
        return dRet;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        // A recycled bitmap can't be drawn, so drawing is skipped and the width reserved by
        // getSize stays blank.
        if (bitmap != null && !bitmap.isRecycled()) {
            // center the bitmap vertically within the line
            int transY = (int) ((bottom - bitmap.getHeight()) / 2.f) + 1;
            // With bottom 60 and a 40-pixel-high bitmap, transY is (60 - 40) / 2 + 1 = 11.
            canvas.drawBitmap(bitmap, 0, transY, paint);
        }
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        if (bitmap != null) {
            return bitmap.getWidth();
        }
        return 0;
    }

}
