package com.oblatia.framework.download;

/**
 * A download's status and percent done.
 */
public class DownloadStatusInfo {
    public DownloadStatus status;
    public int progress;

    public DownloadStatusInfo(DownloadStatus status, int progress) {
        this.status = status;
        this.progress = progress;
    }
}
