package com.oblatia.framework.download;

/**
 * A copy of a download's status and config, read at once from DownloadManager.
 */
public class DownloadSyncInfo {
    public DownloadStatus status;
    public DownloadConfig config;

    public DownloadSyncInfo(DownloadStatus status, DownloadConfig config) {
        this.status = status;
        this.config = config;
    }
}
