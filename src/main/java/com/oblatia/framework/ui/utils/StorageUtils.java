package com.oblatia.framework.ui.utils;

/**
 * Storage rules for saving images.
 */
public class StorageUtils {

    /** Whether apps are kept to scoped storage (Android 10+). */
    public static boolean isScopedStorage() {
        return ImageFileUtils.requiresScopedStorage();
    }
}
