package com.oblatia.framework.ui.utils;

import android.os.Build;

/**
 * Rules for where picked and taken images are stored.
 */
public class ImageFileUtils {

    /** Android 10+ keeps apps to their own dirs and the media store (scoped storage). */
    public static boolean requiresScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
