/*
 * Builds absolute path strings for app directories, preferring external storage and falling back
 * to internal storage when the external directory is null. Sub-paths are the root joined with "/"
 * and the given name, without checks.
 */
package com.oblatia.sdk.core;

import android.content.Context;

import java.io.File;

/**
 * 应用文件目录；只给出路径，不创建目录
 */
public class PathUtils {

    /** 外部存储的应用目录，不可用时为内部目录 */
    public static String getRootDir(Context context) {
        // getExternalFilesDir answers null when shared storage is not available, and then the
        // internal files directory is used.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
    }

    public static String getRootPath(Context context, String dirName) {
        return getRootDir(context) + "/" + dirName;
    }

    public static String getDirPath(Context context, String dirName) {
        return getRootPath(context, dirName);
    }

    public static String getInternalRootPath(Context context, String dirName) {
        return context.getFilesDir().getAbsolutePath() + "/" + dirName;
    }

    public static String getAppCacheRoot(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static String getDiskCacheDir(Context context) {
        return getAppCacheRoot(context);
    }

    public static String getInternalNamedDir(Context context, String dirName) {
        return getAppCacheRoot(context) + "/" + dirName;
    }

    public static String getExternalNamedDir(Context context, String dirName) {
        // Applies the same fallback to caches: with no external cache, "img" gives the internal
        // cache path plus "/img".
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir.getAbsolutePath() : getAppCacheRoot(context)) + "/" + dirName;
    }

    public static String getDownloadDir(Context context) {
        return getRootPath(context, "download");
    }

    public static String getImagePath(Context context) {
        return getRootPath(context, "image");
    }
}
