/*
 * Starts and pauses downloads through DownloadManager using the application context, and passes
 * status updates on to registered listeners. download builds a DownloadConfig that shows
 * notification progress, broadcasts progress and saves into a download folder under the crsdk
 * directory, carrying the extra's dilution URI as a string. The first download started while at
 * least one listener is registered creates a single DownloadReceiver. That receiver rebuilds each
 * update into a WebViewParamsExtra and hands it to every listener.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;

import app.AppContextHolder;

import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.download.DownloadReceiver;
import com.oblatia.framework.download.DownloadStatus;
import com.oblatia.framework.download.DownloadStatusInfo;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.PathUtils;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * WebView 下载管理
 */
public class WebViewDownloadManager {

    private static final String TAG = "WebViewDownloadManager";
    private List<onWebViewDownloadListener> mListeners = Collections.synchronizedList(
            new ArrayList<onWebViewDownloadListener>());
    /**
     * Created at most once, by download, and kept so later downloads reuse it.
     */
    private DownloadReceiver mDownloadStatusReceiver;

    /**
	 * 获取下载目录
	 *
	 * @param act
	 * @return
	 */
	private String getSDKPath(Context act ) {
        // The result is the crsdk directory path with "/download" appended.
        String sPluginPath = PathUtils.getDirPath(act.getApplicationContext(),
                "crsdk");
        return sPluginPath+"/download";
	}

    private void notifyWebViewDownloadListener(DownloadStatus status,
                                               DownloadConfig config, WebViewParamsExtra extra) {
        // Each listener is called in turn; one that throws is logged and the rest are still
        // notified.
        for (onWebViewDownloadListener l : mListeners) {
            try {
                l.onDownload(status, config, extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addWebViewDownloadListener(onWebViewDownloadListener l) {
        // Null listeners are dropped. Duplicates are not checked, so adding a listener twice
        // delivers each update to it twice.
        if (l != null && mListeners != null) {
            mListeners.add(l);
        }
    }

    public void removeWebViewDownloadListener(onWebViewDownloadListener l) {
        try {
            if (l != null && mListeners != null) {
                mListeners.remove(l);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives each broadcast status with its config and an extra that carries only the dilution
     * URI, set when the config held a non-empty one.
     */
    public interface onWebViewDownloadListener {
        /**
         *
         * @param status
         * @param config
         * @param extra
         */
        public void onDownload(DownloadStatus status,
                               DownloadConfig config, WebViewParamsExtra extra);
    }

    /***
     * WebView自定义下载器
     */
    public void download(String url, @Nonnull Object object, WebViewParamsExtra extra) {
        Logger2.info(TAG, "download URL:" + url);
        Context context = AppContextHolder.getContext();
        DownloadConfig argDownloadConfig = new DownloadConfig();
        argDownloadConfig.notify_title = DynamicLangController.getPluginString(R.string.UIKit_WebViewDownloadManager_string_1);
        argDownloadConfig.isShowNotificationProgress = true;
        argDownloadConfig.isBrocastProgress = true;
        argDownloadConfig.dirPath = getSDKPath(context);

        // Spaces are removed anywhere in the URL, so "a b.apk" becomes "ab.apk"; a null url throws
        // here.
        argDownloadConfig.url = url.replace(" ", "");
        argDownloadConfig.object = object;
        // Only the dilution URI travels with the download; a null extra stores an empty string.
        argDownloadConfig.mExtra = extra != null ? extra.getDilutionUri() : "";
        DownloadManager.getInstance().start(context.getApplicationContext(),
                argDownloadConfig);
        // The receiver is created only once, and only when listeners already exist. Downloads
        // started with no listeners create none; the next download after a listener is added
        // creates it.
        if (mListeners.size() > 0 && mDownloadStatusReceiver == null) {
            mDownloadStatusReceiver = new DownloadReceiver(AppContextHolder.getContext()) {

                @Override
                public void onReceive(DownloadStatus status,
                                      DownloadConfig config) {
                    // A fresh extra is built for each update; an empty mExtra leaves its dilution
                    // URI unset.
                    WebViewParamsExtra extra = new WebViewParamsExtra();
                    if(!StringUtils.isEmpty(config.mExtra)){
                        extra.setDilutionUri(config.mExtra);
                    }
                    notifyWebViewDownloadListener(status, config, extra);
                }
            };
        }

    }

    public DownloadStatusInfo getDownloadStatus(String url) {
        DownloadStatusInfo statusInfo = DownloadManager.getInstance().getStatus(url);
        return statusInfo;
    }

    public void startDownloadApk(DownloadConfig config) {
        Context context = AppContextHolder.getContext();
        // Only the notification title is set here; the rest of the config is used as the caller
        // built it.
        config.notify_title = DynamicLangController.getPluginString(R.string.UIKit_WebViewDownloadManager_string_1);
        DownloadManager.getInstance().start(context.getApplicationContext(), config);
    }

    public void pauseDownloadApk(DownloadConfig config) {
        Context context = AppContextHolder.getContext();
        // Pausing sets a different title string, then delegates to DownloadManager.pause.
        config.notify_title = DynamicLangController.getPluginString(R.string.UIKit_WebViewDownloadManager_string_2);
        DownloadManager.getInstance().pause(context.getApplicationContext(), config);
    }
}
