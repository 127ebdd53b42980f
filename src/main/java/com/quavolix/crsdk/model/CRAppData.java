package com.quavolix.crsdk.model;

import java.io.Serializable;

/**
 * One row of the ad app download table: the app's package and download url, the download's
 * progress and status, the app version, the last error, and two free extension columns.
 */
public class CRAppData implements Serializable {

    public String packageName;
    public String url;
    public int progress;
    public int status;
    public int versionCode;
    public String versionName;
    public int errorCode;
    public String errorMsg;
    public String extend;
    public String extend1;
}
