/*
 * Converts app version strings between several dotted layouts and builds an app-info string of the
 * form id-3-version-channel-0, which is kept in a static field through a setter and getter. Each
 * conversion helper splits on a literal dot and rewrites the input only when the segment count and
 * segment widths match the shape it expects. Any other input is returned unchanged. A null input
 * makes split throw, and the exception is caught, printed and the null returned. buildAppInfo does
 * not store its result, so callers have to pass it to setAppInfo.
 */
package com.oblatia.framework.util;

import com.oblatia.sdk.core.Logger2;

public class AppInfoUtils {
    /**
     * Holds whatever setAppInfo last stored; it stays null until the first call.
     */
    private static String appInfo;
    private static final String TAG = "MyAppInfoUtils";

    public static boolean isValidVersion(String paramString) {
        if ((paramString != null) && (paramString.contains(".")) && (paramString.split("\\.").length == 4)) {
            return true;
        }
        return false;
    }

    public static String normalizeVersion(String paramString) {
        try {
            String[] arrayOfString = paramString.split("\\.");
            if ((arrayOfString != null) && (arrayOfString.length == 3)) {
                return arrayOfString[0] + "." + arrayOfString[1] + arrayOfString[2] + ".0.0";
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return paramString;
    }

    public static String toShortVersion(String paramString) {
        try {
            String[] arrayOfString = paramString.split("\\.");
            if ((arrayOfString != null) && (arrayOfString.length == 3) && (arrayOfString[1].length() == 2)) {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append(arrayOfString[0]);
                localStringBuilder.append(".");
                localStringBuilder.append(arrayOfString[1]);
                localStringBuilder.append(".");
                if ((arrayOfString[2].length() == 1) && (arrayOfString[2].equals("0"))) {
                    localStringBuilder.append("0");
                    localStringBuilder.append(".");
                    localStringBuilder.append("0");
                    return localStringBuilder.toString();
                }
                if (arrayOfString[2].length() == 2) {
                    localStringBuilder.append(arrayOfString[2].substring(0, 1));
                    localStringBuilder.append(".");
                    localStringBuilder.append(arrayOfString[2].substring(1, 2));
                    return localStringBuilder.toString();
                }
                return localStringBuilder.toString();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return paramString;
    }

    public static String toThreeSegmentVersion(String paramString) {
        try {
            String[] arrayOfString = paramString.split("\\.");
            if ((arrayOfString != null) && (arrayOfString.length == 4) && (arrayOfString[1].length() == 2))
                return arrayOfString[0] + "." + arrayOfString[1].substring(0, 1) + "." + arrayOfString[1].substring(1, 2);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return paramString;
    }

    public static String compressVersion(String paramString) {
        try {
            String[] arrayOfString = paramString.split("\\.");
            if ((arrayOfString != null) && (arrayOfString.length == 4) && (arrayOfString[1].length() == 2)) {
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append(arrayOfString[0]);
                localStringBuilder.append(".");
                localStringBuilder.append(arrayOfString[1]);
                localStringBuilder.append(".");
                if ((arrayOfString[2].equals("0")) && (arrayOfString[3].equals("0"))) {
                    localStringBuilder.append("0");
                    return localStringBuilder.toString();
                }
                if ((arrayOfString[2].equals("0")) && (!arrayOfString[3].equals("0"))) {
                    localStringBuilder.append(arrayOfString[3]);
                    return localStringBuilder.toString();
                }
                localStringBuilder.append(arrayOfString[2]);
                localStringBuilder.append(arrayOfString[3]);
                return localStringBuilder.toString();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return paramString;
    }

    public static String buildAppInfo(String apId, String appVersionName, String channel) {
        StringBuilder localStringBuilder;
        try {
            Logger2.info("MyAppInfoUtils", "buildAppInfo appId:" + apId + " appVersionName:" + appVersionName + " channel:" + channel);
            localStringBuilder = new StringBuilder();
            // Pads a one-character id to two characters, so "5" becomes "05". Longer ids are used
            // as given.
            if (apId.length() == 1)
                apId = "0" + apId;
            localStringBuilder.append(apId);
            localStringBuilder.append("-3-");
            // A version without a dot, or with a part count other than four, is left out. For
            // example, "7.91" produces "05-3--abc-0".
            if (appVersionName.contains("."))
                if (appVersionName.split("\\.").length != 4) {
                    Logger2.error("MyAppInfoUtils", "未知版本号：" + appVersionName);
                } else {
                    localStringBuilder.append(appVersionName);
                }
            localStringBuilder.append("-");
            localStringBuilder.append(channel);
            localStringBuilder.append("-");
            localStringBuilder.append(0);
            Logger2.error("MyAppInfoUtils", "buildAppInfo结果：" + localStringBuilder.toString());
            return localStringBuilder.toString();
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return "";
    }

    public static String getAppInfo() {
        return appInfo;
    }

    public static void setAppInfo(String paramString) {
        appInfo = paramString;
    }
}
