package com.oblatia.sdk.core;

import android.content.Context;

/**
 * 文件目录工具；只给出路径，不创建目录
 */
public class FileUtils {

    /**
     * The named folder under the app's external cache, or under the internal cache when no
     * external storage is mounted.
     */
    public static String getCacheDirPath(Context context, String dirName) {
        return PathUtils.getExternalNamedDir(context, dirName);
    }
}
