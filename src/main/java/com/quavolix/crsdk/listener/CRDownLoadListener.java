package com.quavolix.crsdk.listener;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadStatus;

/**
 * Told of the download statuses of ad resources, and of an app package being installed.
 */
public interface CRDownLoadListener {

    void onReceive(DownloadStatus status, DownloadConfig config);

    void install(String packageName);
}
