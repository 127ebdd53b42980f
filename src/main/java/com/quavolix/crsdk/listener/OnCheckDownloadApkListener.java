package com.quavolix.crsdk.listener;

/**
 * Told when the ad's apk may be downloaded (the user agreed, or no confirmation was needed).
 */
public interface OnCheckDownloadApkListener {
    void download();
}
