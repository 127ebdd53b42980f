package com.quavolix.crsdk.listener;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;

/**
 * Hears the game center's app downloads (see DownloadHelper): the full status calls with the
 * download's extra, the landing-page calls, and the short forms the web page is told about.
 */
public interface GameCenterDownloadListener {

    void start(DownloadExtra extra, String url, int versionCode);

    void progress(DownloadExtra extra, String url, String packageName, int progress);

    void pause(DownloadExtra extra, DownloadConfig downloadConfig);

    void complete(DownloadExtra extra, String url, String packageName, String filepath);

    void install(String packageName);

    void error(DownloadExtra extra, String url, int errorCode, String errorMsg);

    void landPause(DownloadExtra extra, DownloadConfig downloadConfig);

    void landProgress(DownloadExtra extra, DownloadConfig downloadConfig);

    void landError(DownloadExtra extra, DownloadConfig downloadConfig);

    void progress(String url, String packageName, int progress);

    void complete(String packageName, String apkName, String url);

    void error(String message);
}
