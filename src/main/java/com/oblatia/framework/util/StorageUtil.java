package com.oblatia.framework.util;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps files on the device.
 */
public class StorageUtil {

    /**
     * The "image" folder of the app's cache directory (external when there is one), made when
     * missing.
     */
    public static File getImageCacheDir(Context context) {
        File dir = new File(AppCacheUtils.getExternalCacheDir(context), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
