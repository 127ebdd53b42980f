/*
 * Maps a level from 0 to 4 to a tint color and to full or mini edit icon drawables. Bitmap
 * drawables are returned as they are, and vector drawables are drawn into new ARGB_8888 bitmaps.
 * Levels 0 and 1 share the normal look, and any value outside 0 to 4 falls back to it too.
 */
package com.oblatia.tools.dratevioWeight.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.oblatia.sdk.core.DisplayUtils;
import com.oblatia.tools.dratevioWeight.R;

/**
 * 通用工具
 */

public class WeightBitmapUtils {
    public static int getLevelColor(int level) {
        // The default equals #00CD9A with full alpha, so unknown levels match levels 0 and 1.
        int levelColor = 0xFF00cd9a;
        switch (level) {
            case 4:
                levelColor = Color.parseColor("#FF8800");
                break;
            case 3:
                levelColor = Color.parseColor("#FAA700");
                break;
            case 2:
                levelColor = Color.parseColor("#4794FF");
                break;
            case 1://正常
            case 0://正常
                levelColor = Color.parseColor("#00CD9A");
                break;
            default:
                break;
        }
        return levelColor;
    }

    public static Bitmap loadIconBitmap(Context context, int level, int size) {
        Drawable drawable = ContextCompat.getDrawable(context, getEditIconRes(level));
        if (drawable instanceof BitmapDrawable) {
            // A bitmap drawable is returned as its own bitmap, and size is not applied.
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            // Vector drawables are first drawn at their intrinsic pixel size.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // size is in dp and each axis is scaled on its own, so the result is size by size
            // whatever the source aspect; for example, if dpToPx turns 20 into 60 and the icon is
            // 24 pixels wide, scaleWidth is 2.5.
            if (size > 0) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                float scaleWidth = ((float) DisplayUtils.dpToPx(context, (float) size)) / (width + 0.0f);
                float scaleHeight = ((float) DisplayUtils.dpToPx(context, (float) size)) / (height + 0.0f);

                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            }
            return bitmap;
        } else {
            // A null drawable also lands here, since instanceof is false for null.
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }

    private static int getEditIconRes(int level) {
        switch (level) {
            case 4:
                return R.drawable.ic_yq_weight_icon_edit_fat;
            case 3:
                return R.drawable.ic_yq_weight_icon_edit_little_fat;
            case 2:
                return R.drawable.ic_yq_weight_icon_edit_thin;
            case 1://正常
            case 0://正常
                return R.drawable.ic_yq_weight_icon_edit;
            // Unknown levels use the same icon as levels 0 and 1.
            default:
                return R.drawable.ic_yq_weight_icon_edit;
        }
    }

    private static int getMiniEditIconRes(int level) {
        switch (level) {
            case 4:
                return R.drawable.ic_icon_edit_mini_fat;
            case 3:
                return R.drawable.ic_icon_edit_mini_little_fat;
            case 2:
                return R.drawable.ic_icon_edit_mini_thin;
            case 1://正常
            case 0://正常
                return R.drawable.ic_icon_edit_mini_normal;
            // Unknown levels use the same mini icon as levels 0 and 1.
            default:
                return R.drawable.ic_icon_edit_mini_normal;
        }
    }

    public static Bitmap getMiniEditBitmap(Context context, int level) {
        Drawable drawable = ContextCompat.getDrawable(context, getMiniEditIconRes(level));
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            // Unlike loadIconBitmap, no scaling step follows, so the bitmap keeps the vector's
            // intrinsic size.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } else {
            throw new IllegalArgumentException("unsupported drawable type");
        }
    }
}
