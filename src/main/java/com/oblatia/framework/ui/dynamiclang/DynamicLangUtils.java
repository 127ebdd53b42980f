/*
 * Helpers for the language feature: a debug flag read once at class load, copying a bundled asset
 * into the external cache directory, and reading the device's primary locale.
 */
package com.oblatia.framework.ui.dynamiclang;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import app.AppContextHolder;
import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.utils.CacheDirs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * 工具类
 */
public class DynamicLangUtils {

    /**
     * Evaluated once when the class loads, using the app context. It gates the extra lookup
     * logging in the controller.
     */
    public static final boolean DEBUG = ConfigManager.getInstance(AppContextHolder.getContext()).isDebug();


    /**
     * Copies only when the target file is missing, and returns an existing file without checking
     * its content. Returns null if the copy throws; both streams are closed in finally either way.
     */
    public static File copyAssetFile(Context context, String assetFileName) {
        AssetManager assets;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        String externalPath = CacheDirs.getExternalDiscCacheDir(context);
        File file = new File(externalPath + "/" + assetFileName);
        if (!file.exists()) {
            try {
                File constantFile = new File(externalPath);
                if (!constantFile.exists()) {//文件夹不存在
                    constantFile.mkdirs();
                }
                if (file.exists()) {//删除文件
                    file.deleteOnExit();
                }
                if (!file.exists()) {//如果文件不存在
                    file.createNewFile();
                }
                assets = context.getAssets();
                inputStream = assets.open(assetFileName);
                fileOutputStream = new FileOutputStream(file);
                // Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte asset
                // takes reads of 1024, 1024 and 452 bytes.
                int count = 0;
                byte[] buffer = new byte[1024];
                while ((count = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, count);
                }
                fileOutputStream.flush();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return file;
        }
        return file;
    }

    /**
     * Reads the system Resources rather than the app's, so an in-app locale change does not affect
     * it. Takes the first locale in the list, and uses Locale.getDefault() when that entry is null
     * or the lookup throws.
     */
    public static Locale getSystemLocale() {
        try {
            Locale mLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            if (mLocale == null) {
                mLocale = Locale.getDefault();
            }
            return mLocale;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Locale.getDefault();
    }
}
