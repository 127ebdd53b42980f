package com.oblatia.pregnancy.plugin.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.AppContextHolder;
import com.oblatia.framework.ui.http.HostConfig;

/**
 * App-level values the pregnancy tools module shares with: the app name, the share text and the
 * links placed in shares. The host app may replace any of them through the setters; until then
 * the name comes from the application label and the links from the common host.
 */
public class AppConfig {

    private static volatile AppConfig instance;

    private String appName;
    private String shareText;
    private String downloadUrl;
    private String shareImageUrl;
    private String shortUrl;

    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private AppConfig() {
    }

    public String getAppName() {
        if (appName == null) {
            Context context = AppContextHolder.getContext();
            if (context != null) {
                ApplicationInfo info = context.getApplicationInfo();
                CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
                appName = label != null ? label.toString() : "";
            } else {
                return "";
            }
        }
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /** The text shared with the app's link; the app name unless set. */
    public String getShareText() {
        return shareText != null ? shareText : getAppName();
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getDownloadUrl() {
        return downloadUrl != null ? downloadUrl : HostConfig.COMMON_HOST;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getShareImageUrl() {
        return shareImageUrl != null ? shareImageUrl : "";
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    /** The short link placed in image and video shares; the download link unless set. */
    public String getShortUrl() {
        return shortUrl != null ? shortUrl : getDownloadUrl();
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
