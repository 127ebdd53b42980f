/*
 * Describes one APK download (URL, package, file path, name, version name, version code) and
 * converts it to and from a single "||"-separated string. toDataString writes the six fields in a
 * fixed order, and fromString splits them back, returning null unless exactly six parts result.
 * isInstalled asks PackageManager for the package, and isFileDownloaded checks the file path on
 * disk.
 */
package com.oblatia.framework.download;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oblatia.sdk.core.StringUtils;

import java.io.File;

/**
 * Desc:The info to download apk
 */
public class DownloadApkInfo {

    private final static String SEPARATOR = "||";
    /**
     * split takes a regex and a bare | means alternation there, so both bars are escaped.
     */
    private final static String SEPARATOR_REGEX = "\\|\\|";

    /**
     * Six placeholders in constructor order. String.format renders a null field as "null", so
     * after a round trip that field holds the text "null".
     */
    private final static String FORMAT = "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s" + SEPARATOR + "%s";

    //分别为：downloadUrl packageName filePath name versionName versionCode
    private String downloadUrl;
    private String packageName;
    private String filePath;
    private String name;
    private String versionName;
    private String versionCode;

    public DownloadApkInfo(String downloadUrl, String packageName, String filePath, String name, String versionName, String versionCode
    ) {
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.filePath = filePath;
        this.name = name;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    /**
     * Reads indexes 0 to 5 without checks; fromString calls it only after confirming six parts.
     */
    private DownloadApkInfo(String... params) {
        downloadUrl = params[0];
        packageName = params[1];
        filePath = params[2];
        name = params[3];
        versionName = params[4];
        versionCode = params[5];
    }

    /**
     * build bean from string
     *
     * @param info format string from toDataString
     */
    public static DownloadApkInfo fromString(String info) {

        // 先验证规则，再进行取值
        if (StringUtils.isEmpty(info)) {
            return null;
        }
        // split drops trailing empty strings, so "u||p||f||n||1.0||" yields five parts and null. A
        // field that itself contains "||" also shifts the count.
        String[] params = info.split(SEPARATOR_REGEX);
        if (params == null || params.length != 6) {
            return null;
        }

        return new DownloadApkInfo(params);
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * build a format string
     */
    public String toDataString() {
        return String.format(FORMAT, downloadUrl, packageName, filePath, name, versionName, versionCode);
    }

    /**
     * This method depends on package name only.
     */
    public boolean isInstalled(Context context) {
        // An empty package name answers false without asking PackageManager.
        if (StringUtils.isEmpty(packageName)) {
            return false;
        }
        boolean installed = false;
        PackageManager manager = context.getPackageManager();
        try {
            // Only NameNotFoundException is treated as "not installed"; any other exception from
            // the lookup propagates.
            manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * 判断文件是否存在
     * file exist
     */
    public boolean isFileDownloaded() {
        // A failure while checking the path is swallowed and reported as not downloaded.
        if (StringUtils.isNotEmpty(filePath)) {
            try {
                return new File(filePath).exists();
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "DownloadApkInfo{" +
                "mDownloadFilePath='" + filePath + '\'' +
                ", mPackageName='" + packageName + '\'' +
                ", mName='" + name + '\'' +
                ", mVersionName='" + versionName + '\'' +
                ", mVersionCode='" + versionCode + '\'' +
                ", mDownloadApkUrl='" + downloadUrl + '\'' +
                '}';
    }
}
