package com.oblatia.framework.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes bitmaps into the image cache directory.
 */
public class BitmapSaver {

    /**
     * Saves bitmap as the file name in StorageUtil.getImageCacheDir, as PNG when the name ends in
     * ".png" and JPEG otherwise. The JPEG quality starts at 100 and drops by qualityStep until the
     * data fits maxBytes (or the quality reaches qualityStep). Returns whether the file was written.
     */
    public static boolean save(Context context, Bitmap bitmap, String name, int qualityStep, int maxBytes) {
        if (context == null || bitmap == null || name == null) {
            return false;
        }
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int step = Math.max(qualityStep, 1);
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        while (format == Bitmap.CompressFormat.JPEG && out.size() > maxBytes && quality - step >= step) {
            quality -= step;
            out.reset();
            bitmap.compress(format, quality, out);
        }
        File file = new File(StorageUtil.getImageCacheDir(context), name);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
