/*
 * Shows one web page in a native WebView. The static launcher passes the address in the "url"
 * extra, and onCreate reads it. fixUrl and fixUrl2 then append version, platform, app id, channel
 * and app-info query parameters. After the WebView is configured, onCreate either loads the page
 * or, if the network check fails, shows the loading view with a status that retries the load when
 * tapped. The WebViewClient callbacks switch the loading view when a load finishes or fails. The
 * WebChromeClient copies usable page titles into the title bar.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.AppContextHolder;

import com.oblatia.framework.common.AppIdResolver;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.util.AppInfoUtils;
import com.oblatia.framework.util.ChannelUtil;
import com.oblatia.framework.util.PackageUtil;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;

/**
 * 使用原生 WebView 加载网页的页面
 */
public class WebViewNativeActivity extends VelmefenActivity {
    private WebView mWebView;
    private LoadingView loadingView;
    private String mUrl;

    public static void enterActivity(Context cxt, String url) {
        try {
            Intent intent = new Intent();
            intent.setClass(cxt, WebViewNativeActivity.class);
            // NEW_TASK is needed because cxt may be a non-Activity context, such as an application
            // context, and Android refuses to start an activity from one without this flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            cxt.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public WebViewNativeActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_native);
        mUrl = getIntent().getStringExtra("url");
        // fixUrl reads and rewrites the mUrl field rather than its parameter, so mUrl must already
        // hold the extra before this call.
        mUrl = fixUrl(mUrl);
        loadingView = (LoadingView) this.findViewById(R.id.loadingView);
        loadingView.setBackgroundColor(getResources().getColor(R.color.white_an));
        // The loading view stays hidden until the network check below decides which status to
        // show.
        loadingView.setVisibility(View.GONE);

        mWebView = (WebView) this.findViewById(R.id.webview_native);
        if (getTitleBar() != null) {
            getTitleBar().setTitle("");
        }
        // Settings and clients are installed before any loadUrl call, so the first load already
        // uses them.
        initWebView();

        // An empty or missing address closes the page right away; by then the layout and WebView
        // already exist.
        if (StringUtils.isEmpty(mUrl)) {
            this.finish();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingView.setStatus(30300001);
            loadingView.setVisibility(View.VISIBLE);
            // While offline, tapping the status view switches it to the loading status and retries
            // the same prepared URL.
            loadingView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        loadingView.setStatus(111101);
                        mWebView.loadUrl(mUrl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            return;
        } else {
            loadingView.setStatus(111101);
            mWebView.loadUrl(mUrl);
        }
    }

    /**
     * 修复 url
     */
    private String fixUrl(String overrideUrl) {
        try {
            String version = PackageUtil.getVersionName(AppContextHolder.getContext());
            String threeSegmentVersion = AppInfoUtils.toThreeSegmentVersion(version);
            // When mUrl is empty, or any step throws, the method falls through and returns the
            // parameter unchanged.
            if (!StringUtils.isEmpty(mUrl)) {
                if (mUrl.contains("?")) {
                    if (!mUrl.contains("v=")) { // 不存在版本，需要重建
                        mUrl = mUrl + "&v=" + threeSegmentVersion;
                    }
                    // v1 carries the full version name and is added only when AppInfoUtils accepts
                    // that version.
                    if (AppInfoUtils.isValidVersion(version)) {
                        if (!mUrl.contains("v1=")) {
                            mUrl = mUrl + "&v1=" + version;
                        }
                    }
                    return fixUrl2();
                } else {
                    if (!mUrl.contains("v=")) { // 不存在版本，需要重建
                        mUrl = mUrl + "?v=" + threeSegmentVersion;
                    }
                    if (AppInfoUtils.isValidVersion(version)) {
                        if (!mUrl.contains("v1=")) {
                            mUrl = mUrl + "&v1=" + version;
                        }
                    }
                    return fixUrl2();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return overrideUrl;
    }

    private String fixUrl2() {
        // Every parameter here is joined with "&", relying on fixUrl having already added or found
        // a "?". Each one is skipped if its name is already present, so calling this again adds
        // nothing.
        if (!mUrl.contains("platform=")) {
            mUrl = mUrl + "&platform=android";
        }
        if (!mUrl.contains("app_id=")) {
            mUrl = mUrl + "&app_id=" + AppIdResolver.getAppId2();
        }

        if (!mUrl.contains("myclient=")) {
            mUrl = mUrl + "&myclient=" + ChannelUtil.getChannel(AppContextHolder.getContext());
        }
        // An empty app-info string leaves out the myappinfo parameter entirely.
        if (!StringUtils.isEmpty(AppInfoUtils.getAppInfo())) {
            if (!mUrl.contains("myappinfo=")) {
                mUrl = mUrl + "&myappinfo=" + AppInfoUtils.getAppInfo();
            }
        }
        return mUrl;
    }

    private void initWebView() {
        try {
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            // 允许 http、https 混合内容
            settings.setMixedContentMode(0);
            // File access stays on for this WebView, but pages loaded from file URLs may not read
            // other file URLs or cross-origin content.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Connectivity is checked again on every finished load, so a page that
                    // finishes while offline keeps the status view visible instead of hiding it.
                    if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        loadingView.setStatus(30300001);
                        loadingView.setVisibility(View.VISIBLE);
                    } else {
                        loadingView.hide();
                    }
                }

                @Override
                public void onReceivedError(final WebView view,
                                            WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Any load error shows the same status view used for the offline case.
                    if (loadingView != null) {
                        loadingView.setStatus(30300001);
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            });
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {// 获取网页标题
                    super.onReceivedTitle(view, title);
                    // Titles containing "http" or "htm" are skipped, which filters out titles that
                    // are just an address or a file name.
                    if (!StringUtils.isEmpty(title) && !title.contains("http") && !title.contains("htm") && getTitleBar() != null) {
                        getTitleBar().setTitle(title);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
