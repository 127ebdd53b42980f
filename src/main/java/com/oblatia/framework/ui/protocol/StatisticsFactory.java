package com.oblatia.framework.ui.protocol;

import android.app.Activity;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.listener.TextProvider;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;

import java.lang.ref.WeakReference;

/**
 * Contract for web-view statistics hooks: resource loads and request interception recorded against
 * an AdPageLoadStatistics, plus JS downloads, app opening, installs and compliance dialogs.
 */
@ProtocolShadow("IStatisticsFunction")
public interface StatisticsFactory {
    void complianceDialog(String message, TextProvider provider);

    void downLoadJs(String url);

    /**
     * The Activity arrives weakly held, so an implementation must handle get() returning null once
     * the Activity has been collected.
     */
    void floatApkInfo(WeakReference<Activity> activityRef, String info);

    void onLoadResource(WebView webView, AdPageLoadStatistics statistics, int type, String url, String extra);

    void openApp(Object data);

    WebResourceResponse shouldInterceptRequest(String url, AdPageLoadStatistics statistics, int type, String extra);

    void startInstall(String url, String packageName, String extra);
}
