/*
 * Deprecated, lazily created singleton that, on first creation, makes sure the app cache directory
 * exists and deletes its direct entries whose names end in "tmp". Later getInstance calls return
 * the same instance without repeating the cleanup, and the context from the first call is kept.
 */
package com.oblatia.framework.util;

import android.content.Context;

import java.io.File;

@Deprecated
public class TempFileCache {
    private static final int sizeThresholdKb = 200;
    private static TempFileCache instance;
    private Context appContext;

    private TempFileCache(Context context) {
        this.appContext = context;
        ensureDir();
        clearTmpFiles();
    }

    public static String getCacheDir(Context paramContext) {
        return AppCacheUtils.getCacheDir(paramContext);
    }

    public static TempFileCache getInstance(Context context) {
        if (instance == null) {
            instance = new TempFileCache(context);
        }
        return instance;
    }

    /**
     * Checks only the name suffix, so both "x.tmp" and "xtmp" are deleted. Subdirectories are not
     * visited.
     */
    public void clearTmpFiles() {
        File cacheDir = new File(getCacheDir(this.appContext));
        if (cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.getName().endsWith("tmp")) {
                        f.delete();
                    }
                }
            }
        }
    }

    public void ensureDir() {
        File cacheFile = new File(getCacheDir(this.appContext));
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
    }

}
