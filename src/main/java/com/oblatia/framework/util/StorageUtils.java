package com.oblatia.framework.util;

import android.content.Context;
import android.os.StatFs;

/**
 * Free space of the app's storage.
 */
public class StorageUtils {

    /**
     * Bytes free on the volume of the app's files dir.
     */
    public static long getAvailableStorageSize(Context context) {
        StatFs statFs = new StatFs(context.getFilesDir().getAbsolutePath());
        return statFs.getAvailableBytes();
    }
}
