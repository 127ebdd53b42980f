/*
 * Helpers for code-push storage: recursive deletion, the path layout
 * rootDir/codepush/cacheKey/..., and per-key values kept in the codepush_sp preferences store.
 * After a successful unzip, the zip stage stores the new md5 and the previous package and cache
 * paths. clearOldFiles later deletes those previous files and clears their entries.
 */
package com.oblatia.framework.ui.codepush;

import android.text.TextUtils;

import com.oblatia.framework.util.SharedPrefsCache;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;

public class CodePushUtils {

    private static final String SP_NAME = "codepush_sp";

    /**
     * 递归删除文件或目录
     * @param fileOrDirectory
     */
    public static void deleteRecursively(String fileOrDirectory) {
        File file = new File(fileOrDirectory);
        if (file.isDirectory() ){
            File[] files = file.listFiles();
            if (files.length == 0) {
                file.delete();
                return;
            } else {
                for(File child:files){
                    if (child.isDirectory()) {
                        deleteRecursively(child.getAbsolutePath());
                    } else {
                        child.delete();
                    }
                }
                file.delete();
            }
        } else {
            file.delete();
        }

    }

    /**
     * Each stored path is deleted, and its entry is then reset to null.
     */
    public static void clearOldFiles(String cacheKey) {
        String oldCacheDir = getOldCachePath(cacheKey);
        String oldZipPath = getOldZipPath(cacheKey);
        // zip 删除
        if (StringUtils.isNotEmpty(oldZipPath)){
            CodePushUtils.deleteRecursively(oldZipPath);
            CodePushUtils.setOldZipPath(cacheKey, null);
        }
        //资源清理
        if (StringUtils.isNotEmpty(oldCacheDir)){
            CodePushUtils.deleteRecursively(oldCacheDir);
            CodePushUtils.setOldCachePath(cacheKey, null);
        }
    }

    public static String getCodePushDir(String rootDir, String cacheKey) {
        return StringUtils.concat(rootDir + File.separator + "codepush" + File.separator + cacheKey);
    }

    /**
     * Example: rootDir /data/app, cacheKey home and md5 ab12 give
     * /data/app/codepush/home/ab12.zip; getCodePushFilePath gives the same path without .zip.
     */
    public static String getCodePushZipPath(String rootDir, String cacheKey, String md5) {
        return StringUtils.concat(rootDir  + File.separator + "codepush" + File.separator + cacheKey + File.separator + md5 + ".zip");
    }

    public static String getCodePushFilePath(String rootDir, String cacheKey, String md5) {
        return StringUtils.concat(rootDir +  File.separator + "codepush" + File.separator + cacheKey + File.separator + md5);
    }

    /**
     * The key is cacheKey plus _md5, so home reads home_md5. An empty or null cacheKey returns an
     * empty string without touching the store.
     */
    public static String getStoredMd5(String cacheKey) {
        if (TextUtils.isEmpty(cacheKey)) {
            return "";
        }
        return SharedPrefsCache.getInstance().getStore(SP_NAME)
                .getString(cacheKey + "_md5", "");
    }

    public static void setStoredMd5(String cacheKey, String md5) {
        if (TextUtils.isEmpty(cacheKey)) {
            return;
        }
        SharedPrefsCache.getInstance().getStore(SP_NAME).putString(cacheKey + "_md5", md5);
    }

    /**
     * Old-path keys append oldcache or oldzip directly, with no separator. Unlike the md5
     * accessors, these have no empty-key check.
     */
    public static String getOldCachePath(String cacheKey){
        return  SharedPrefsCache.getInstance().getStore(SP_NAME).getString(cacheKey + "oldcache", null);
    }

    public static String getOldZipPath(String cacheKey) {
        return SharedPrefsCache.getInstance().getStore(SP_NAME).getString(cacheKey + "oldzip", null);
    }

    public static void setOldCachePath(String cacheKey, String path) {
        SharedPrefsCache.getInstance().getStore(SP_NAME).putString(cacheKey + "oldcache", path);
    }

    public static void setOldZipPath(String cacheKey, String path) {
        SharedPrefsCache.getInstance().getStore(SP_NAME).putString(cacheKey + "oldzip", path);
    }
}
