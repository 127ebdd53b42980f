/*
 * Answers whether the installed package is the 32-bit, 64-bit or combined 3264 build. Each query
 * first reads the value cached in ChannelUtil. Only when that is empty does it load the integer
 * APK_BITS entry from the manifest metadata into ChannelUtil, then compare the string
 * case-insensitively. Exceptions are handled differently per method: isApk32 returns false, while
 * isApk3264 and isApk64 return true.
 */
package com.oblatia.framework.ui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

public class ApkBitsUtils {
    private static String TAG = "Dynamic-ApkBitsUtils";

    /**
     * 从Apk的元数据中读取包体位数并保存
     */
    private static void loadApkBitsFromMetadata(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey("APK_BITS")) {
                int apkBits = appInfo.metaData.getInt("APK_BITS");
                // Zero or negative values are not stored, so the cache stays empty and the next
                // query reads the metadata again. A metadata value of 64 is stored as the string
                // "64".
                if (apkBits > 0) {
                    ChannelUtil.setApkBits("" + apkBits);
                    Logger2.info(TAG, "getApiBits 设置包体位数：ChannelUtil.setApkBits:" + apkBits);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only checks that the key exists; its value may still be zero, which loadApkBitsFromMetadata
     * ignores.
     */
    public static boolean hasApkBitsMetadata(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(
                            context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.containsKey("APK_BITS")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为32位包，出错时返回false
     */
    public static boolean isApk32(Context context) {
        try {
            String apkBits = ChannelUtil.getApkBits();
            if (StringUtils.isEmpty(apkBits)) {
                loadApkBitsFromMetadata(context);
                apkBits = ChannelUtil.getApkBits();
            }
            // No metadata, or a non-positive value, leaves apkBits empty and falls through to
            // false.
            if (!StringUtils.isEmpty(apkBits) && apkBits.equalsIgnoreCase("32")) {
                Logger2.error(TAG, "isApk32 当前是32包");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否为3264包，出错时返回true
     */
    public static boolean isApk3264(Context context) {
        try {
            String apkBits = ChannelUtil.getApkBits();
            if (StringUtils.isEmpty(apkBits)) {
                loadApkBitsFromMetadata(context);
                apkBits = ChannelUtil.getApkBits();
            }
            if (!StringUtils.isEmpty(apkBits) && apkBits.equalsIgnoreCase("3264")) {
                Logger2.error(TAG, "isApk3264 当前是3264包");
                return true;
            }
            // A normal mismatch returns false here; only an exception reaches the return true
            // below.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 是否为64位包，出错时返回true
     */
    public static boolean isApk64(Context context) {
        try {
            String apkBits = ChannelUtil.getApkBits();
            if (StringUtils.isEmpty(apkBits)) {
                loadApkBitsFromMetadata(context);
                apkBits = ChannelUtil.getApkBits();
            }
            if (!StringUtils.isEmpty(apkBits) && apkBits.equalsIgnoreCase("64")) {
                Logger2.error(TAG, "isApk32 当前是64包");
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

}
