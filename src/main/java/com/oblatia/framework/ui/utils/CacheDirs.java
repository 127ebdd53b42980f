/*
 * Resolves and logs the directory paths the UI layer uses for caches and pictures, mostly by
 * delegating to PathUtils and appending fixed subfolder names. The bitmap cache path is the one
 * computed here. It sits on external storage only when canUseExternalStorage allows it and the
 * medium is mounted; otherwise it falls back to AppCacheUtils. The chosen directory is created
 * before its path is returned. Most getters pass their result through logDir before returning it.
 */
package com.oblatia.framework.ui.utils;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.util.AppCacheUtils;
import com.oblatia.sdk.core.CacheUtils;
import com.oblatia.sdk.core.PathUtils;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class CacheDirs {

    /**
     * Single funnel for path logging, so every getter that logs reports through CacheUtils.
     */
    private static void logDir(String dir) {
        CacheUtils.logDirectory(dir);
    }

    @Deprecated
    private static String buildBitmapCachePath(Context ctx, String sdcardPath,
                                               boolean hide) {
        // Adds a dot prefix when hide is set and uses the package name when sdcardPath is blank;
        // for example root /storage/emulated/0, sdcardPath demo and hide true give
        // /storage/emulated/0/.demo_bitmapCache.
        return Environment.getExternalStorageDirectory().getPath()
                + (hide ? "/." : "/")
                + (StringUtils.isBlank(sdcardPath) ? ctx.getPackageName()
                : sdcardPath) + "_bitmapCache";
    }

    @Deprecated
    public static String getBitmapCacheDir(Context context, String sdcardPath,
                                           boolean hide) {
        File rootDir = null;

        // The external path is used only when the permission check passes and the storage state is
        // MEDIA_MOUNTED; either failure lands on the same fallback directory.
        if (canUseExternalStorage(context)) {
            String sdCardPath = buildBitmapCachePath(context, sdcardPath, hide);

            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                rootDir = new File(sdCardPath);
            } else {
                rootDir = AppCacheUtils.getFallbackCacheDir(context);
            }
        } else {
            rootDir = AppCacheUtils.getFallbackCacheDir(context);
        }

        // Missing parent folders are created as well; the caller gets the absolute path either
        // way.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        String cacheDir = rootDir.getAbsolutePath();
        return cacheDir;
    }

    @Deprecated
    public static String getDefaultBitmapCacheDir(Context context, boolean hide) {
        return getBitmapCacheDir(context, null, hide);
    }


    @Deprecated
    public static String getInternalCacheRoot(Context context) {
        return PathUtils.getAppCacheRoot(context);
    }

    @Deprecated
    public static String getCacheDirPath(Context context) {
        String path = getDiscCacheDir(context);
        logDir(path);
        return path;
    }


    public static File getPicturesDir(Context context) {
        File dir;
        // Under scoped storage the folder sits under the app cache root; otherwise it is the
        // shared Pictures folder at the external storage root. The directory is not created here.
        if (ImageFileUtils.requiresScopedStorage()) {
            dir = new File(PathUtils.getAppCacheRoot(context), "Pictures");
        } else {
            dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        }
        logDir(dir.getAbsolutePath());
        return dir;
    }

    /**
     * 缓存存放的路径
     *
     * @param context c
     */
    public static String getDiscCacheDir(Context context) {
        String path = PathUtils.getInternalNamedDir(context, "ui_cachedisc");
        logDir(path);
        return path;
    }
    
    /**
     * 外部sd存放的路径
     * @param context
     * @return
     */
    public static String getExternalDiscCacheDir(Context context) {
        String path = PathUtils.getExternalNamedDir(context, "ui_cachedisc");
        logDir(path);
        return path;
    }

    /**
     * weather cache存放的路径
     *
     * @param context c
     */
    @Deprecated
    public static String getWeatherCacheDir(Context context) {
        // The sub-path is appended as text and not created; getDiscCacheDir has already logged the
        // parent, so two paths are logged.
        String path = getDiscCacheDir(context) + "/weather";
        logDir(path);
        return path;
    }


    @Deprecated
    public static String getRootCacheDir(Context context) {
        return PathUtils.getAppCacheRoot(context);
    }

    @Deprecated
    public static String getWebViewCacheDir(Context context) {
        String path = getDiscCacheDir(context) + "/webviewcache";
        logDir(path);
        return path;
    }

    @Deprecated
    private static boolean canUseExternalStorage(Context context) {
        try {
            // On API 23 and above the result follows the runtime permission; below 23 it is always
            // true. Any exception from the permission lookup yields false.
            if (PermissionManager.getInstance().hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && Build.VERSION.SDK_INT >= 23) {
                return true;
            }
            return Build.VERSION.SDK_INT < 23;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
