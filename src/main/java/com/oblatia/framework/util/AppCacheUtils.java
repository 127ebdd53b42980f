package com.oblatia.framework.util;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directories as paths.
 */
public class AppCacheUtils {

    public static String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    /**
     * @return the cache directory on external storage, or the internal one when there is none
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir.getAbsolutePath() : getCacheDir(context);
    }

    /**
     * The internal cache directory, for when external storage can't be used.
     */
    public static File getFallbackCacheDir(Context context) {
        return context.getCacheDir();
    }
}
