package com.oblatia.framework.download;

import java.io.File;
import java.io.Serializable;

/**
 * One download: where from and to, its notification and progress broadcasts, and what it is for.
 * Sent along with each status broadcast.
 */
public class DownloadConfig implements Serializable {
    public String url;
    /**
     * The downloaded file, once known.
     */
    public File file;
    public String dirPath;
    public String notify_title;
    /**
     * Percent done.
     */
    public int progress;
    public boolean isBrocastProgress;
    /**
     * Time of the last progress broadcast (millis).
     */
    public long brocastSendTime;
    public boolean isShowNotificationProgress;
    public boolean isForceReDownload;
    /**
     * The caller's tag or extra of the download.
     */
    public Object object;
    /**
     * The route to open for the downloaded item.
     */
    public String mExtra;
}
