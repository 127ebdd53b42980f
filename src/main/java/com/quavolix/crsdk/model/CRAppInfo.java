/*
 * A plain serializable bean of the download state of one ad app; each setter overwrites its field
 * as given, and nothing checks values or ties fields together.
 */
package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * What the download manager knows of one ad app: the JSON that CRBottomDownLoadManager.fetchAppInfoByUrl
 * writes (packageName, url, progress, status, versionName, versionCode, filepath), read back as a bean.
 */
public class CRAppInfo implements Serializable {

    private String packageName;
    private String url;
    /**
     * Starts at -1, so a record whose progress was never set can be told apart from a download at
     * 0.
     */
    private int progress = -1;
    private int status;
    private String versionName;
    /**
     * Also -1 until set, so a missing version is not read as version 0.
     */
    private int versionCode = -1;
    /**
     * Stays null until setFilepath is called.
     */
    private String filepath;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
