package com.oblatia.framework.download;

/**
 * The last known status of one url's download, with its config.
 */
public class DownloadRecord {
    public DownloadStatus status;
    public DownloadConfig config;

    public DownloadRecord(DownloadStatus status, DownloadConfig config) {
        this.status = status;
        this.config = config;
    }
}
