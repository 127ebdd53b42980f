/*
 * Prepares a CustomWebView for a direct news load and then loads the page. The constructor
 * configures the view at once: settings come through AspectJFix with a
 * DirectlyWebSettingsCustomClosure, then a WebViewFiller receives the WebViewConfig, a
 * WebViewUriConfig, a new NewsDirectlyWebViewClient and a chrome client. Callers then use load or
 * loadWithOptionalRefresh, which build the URL from url and urlParams and send it with headers
 * from WebViewController.
 */
package com.oblatia.community.preload.news.directlyloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class NewsDirectlyWebViewLoader {
    @NonNull
    private final Activity activity;
    @NonNull
    private final String url;
    @Nullable
    private final String urlParams;
    private final@NonNull CustomWebView webView;
    /**
     * Passed to the NewsDirectlyWebViewClient so its page-finished events carry this load's code.
     */
    private final long pageCode;

    public NewsDirectlyWebViewLoader(@NonNull Activity activity,
                                     @NonNull CustomWebView webView,
                                     @NonNull String url,
                                     @Nullable String urlParams,
                                     long pageCode) {
        this.activity = activity;
        this.url = url;
        this.urlParams = urlParams;
        this.webView = webView;
        this.pageCode = pageCode;
        //设置WebView
        setupWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        try {
            // 通过切面获取 WebSettings
            WebSettings webSettings = (WebSettings) AspectJFix.getInstance().aroundWebViewSettings(new DirectlyWebSettingsCustomClosure(new Object[]{this, webView, Factory.makeJP(joinPoints, this, webView)}).linkClosureAndJoinPoint(4112));
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(true);
            // Images stay blocked during the first load; NewsDirectlyWebViewClient.onPageFinished
            // lifts the block once progress reaches 100.
            webSettings.setBlockNetworkImage(true);

            // Compatibility mode lets an HTTPS page load some insecure HTTP subresources instead
            // of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            WebViewConfig config = WebViewController.getInstance().getWebViewConfig();
            // The flag is set on the config object WebViewController returns, before fill receives
            // it below.
            config.setAppendUserAgent(true);
            WebViewUriConfig uriConfig = new WebViewUriConfig();
            uriConfig.webView = webView;
            uriConfig.activity = activity;
            // A fresh client for each loader, so pageLoaded and pageCode belong to this view only.
            QuavolixWebViewClient webViewClient = new NewsDirectlyWebViewClient(activity, webView, pageCode);

            QuavolixWebViewChromeClient chromeClient = new QuavolixWebViewChromeClient(activity);
            // Settings are changed before this call, and fill then receives the client and chrome
            // client created above.
            new WebViewFiller().fill(activity, webView, config, uriConfig, webViewClient, chromeClient);
        } catch (Throwable throwable) {
            // Any throwable from the block above propagates unchanged.
            throw rethrow(throwable);
        }
    }

    /**
     * Same as a load without refresh.
     */
    public boolean load() {
        return loadWithOptionalRefresh(false);
    }

    public boolean loadWithOptionalRefresh(boolean refresh) {
        // Joins url and urlParams with no separator; for example url "h/detail" and urlParams
        // "?id=5" give "h/detail?id=5".
        String loadUrl = url + urlParams;
        if (refresh) {
            // Adds a time_temp parameter holding the current milliseconds, so each refresh
            // requests a distinct URL.
            loadUrl = NewsWebViewUtils.appendQueryParam(loadUrl, "time_temp", String.valueOf(System.currentTimeMillis()));
        }
        // Headers are looked up for the final URL, including the time_temp parameter when a
        // refresh added it.
        HashMap<String, String> headers = WebViewController.getInstance().getWebRequestHeader(loadUrl);
        webView.loadUrl(loadUrl, headers);

        // True in every case; no load failure is reported from here.
        return true;
    }


    static {
        // Sets joinPoints when the class is initialised, before the constructor's setupWebView
        // uses it.
        initJoinPoints();
    }

    private static JoinPoint.StaticPart joinPoints;

    private static void initJoinPoints() {
        Factory factory = new Factory("NewsDirectlyWebViewLoader.java", NewsDirectlyWebViewLoader.class);
        // Describes the getSettings call on CustomWebView; Factory.makeJP pairs this shared part
        // with the loader and view on each call.
        joinPoints = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView", "", "", "", "android.webkit.WebSettings"), 35);
    }

    /**
     * End point of DirectlyWebSettingsCustomClosure; only the view is used.
     */
    static final WebSettings settingsOf(NewsDirectlyWebViewLoader theLoader, CustomWebView webView, JoinPoint jp) {
        return webView.getSettings();
    }

    // 将切面调用抛出的受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
