package com.quavolix.chartview.util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers for the chart icons.
 */
public class BitmapUtils {

    /**
     * The bitmap scaled to the given size, filtered. A null bitmap or a size below 1 gives the
     * bitmap back unchanged.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width < 1 || height < 1) {
            return bitmap;
        }
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
