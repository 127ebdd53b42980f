/*
 * Shows a URL taken from the intent in a WebView, with a loading view that covers the page while
 * it loads and on error. enterActivity starts it from any context with the url extra. onCreate
 * binds the views and configures the WebView. It then finishes on a blank url, shows the error
 * state with a retry listener when offline, or starts loading. The WebViewClient hides the loading
 * view when a page finishes online and shows the error state on load errors or when offline. The
 * chrome client copies non-blank page titles to the title bar.
 */
package com.velmefen.seeyou.privacypolicy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velmefen.seeyou.R;
import com.velmefen.seeyou.ui.activity.main.seeyou.AspectJFix;
import com.oblatia.framework.ui.base.VelmefenActivity;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WebViewNativeActivity extends VelmefenActivity {

    private static JoinPoint.StaticPart joinPoint;

    /**
     * Package-visible, together with loadingView and url, so that RetryClickListener can reload
     * the page.
     */
    WebView webView;

    LoadingView loadingView;

    String url;

    /**
     * 跳转此页面
     */
    public static void enterActivity(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, WebViewNativeActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context. A failure to start
            // the activity is only logged.
            intent.addFlags(268435456);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain getSettings call. configureWebSettings uses it on both its normal path and its
     * fallback, and the join point argument is ignored.
     */
    private static final WebSettings getWebSettings(WebViewNativeActivity activity, WebView webView, JoinPoint joinPoint) {
        return webView.getSettings();
    }

    /**
     * 获取WebSettings前移除系统注入的JS接口并关闭密码保存
     */
    private static final Object configureWebSettings(WebViewNativeActivity activity, WebView webView, JoinPoint joinPoint, AspectJFix fix, ProceedingJoinPoint proceedingJoinPoint) {
        // Removes the three named JavaScript interfaces from the join point's target, which
        // initWebView sets to this WebView, then disables password saving. On any exception it
        // returns the plain settings instead.
        try {
            WebView target = (WebView) proceedingJoinPoint.getTarget();
            target.removeJavascriptInterface("searchBoxJavaBridge_");
            target.removeJavascriptInterface("accessibility");
            target.removeJavascriptInterface("accessibilityTraversal");
            WebSettings settings = getWebSettings(activity, webView, proceedingJoinPoint);
            settings.setSavePassword(false);
            return settings;
        } catch (Exception e) {
            return getWebSettings(activity, webView, proceedingJoinPoint);
        }
    }

    /**
     * 初始化Web配置
     */
    private void initWebView() {
        try {
            WebView webView = this.webView;
            // Join point for the getSettings call, with this as caller and the WebView as target.
            // The same object is passed as both the plain and the proceeding join point.
            JoinPoint configurePointcutPoint = Factory.makeJP(joinPoint, this, webView);
            // The interface removal therefore happens before any of the settings below are
            // applied.
            WebSettings settings = (WebSettings) configureWebSettings(this, webView, configurePointcutPoint, AspectJFix.getInstance(), (ProceedingJoinPoint) configurePointcutPoint);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setMixedContentMode(0);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setAllowFileAccessFromFileURLs(false);
            this.webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String webViewUrl) {
                    super.onPageFinished(view, webViewUrl);
                    // If the network is unavailable when a page finishes, the error state is shown
                    // instead of the loading view being hidden.
                    if (!NetworkUtils.isNetworkAvailable(WebViewNativeActivity.this.getApplicationContext())) {
                        WebViewNativeActivity.this.loadingView.setStatus(30300001);
                        WebViewNativeActivity.this.loadingView.setVisibility(0);
                    } else {
                        WebViewNativeActivity.this.loadingView.hide();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Guarded by a null check so an error arriving without a bound loading view is
                    // ignored.
                    if (WebViewNativeActivity.this.loadingView != null) {
                        WebViewNativeActivity.this.loadingView.setStatus(30300001);
                        WebViewNativeActivity.this.loadingView.setVisibility(0);
                    }
                }
            });
            this.webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Blank titles are ignored, so the empty title set in onCreate stays in place.
                    if (!StringUtils.isBlank(title) && WebViewNativeActivity.this.getTitleBar() != null) {
                        WebViewNativeActivity.this.getTitleBar().setTitle(title);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_native);
        this.url = getIntent().getStringExtra("url");
        this.loadingView = (LoadingView) findViewById(R.id.loadingView);
        this.loadingView.setBackgroundColor(getResources().getColor(R.color.white_an));
        // Starts hidden (8 is View.GONE) and is shown only for the offline or error state.
        this.loadingView.setVisibility(8);
        this.webView = (WebView) findViewById(R.id.webview_native);
        if (getTitleBar() != null) {
            getTitleBar().setTitle("");
        }
        // Settings and clients are installed before any load, even when the activity is about to
        // finish on a blank url.
        initWebView();
        if (StringUtils.isBlank(this.url)) {
            finish();
            return;
        }
        // When offline at start, shows the error state (0 is View.VISIBLE), loads nothing and lets
        // a click on the loading view retry.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.loadingView.setStatus(30300001);
            this.loadingView.setVisibility(0);
            this.loadingView.setOnClickListener(new RetryClickListener(this));
            return;
        }
        // Sets the status shown while loading; onPageFinished later hides the loading view or
        // switches it to the error state.
        this.loadingView.setStatus(111101);
        this.webView.loadUrl(this.url);
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("WebViewNativeActivity.java", WebViewNativeActivity.class);
        // Static part describing the WebView.getSettings call that initWebView's join point refers
        // to.
        joinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getSettings", "android.webkit.WebView", "", "", "", "android.webkit.WebSettings"), 82);
    }

    static {
        initJoinPoints();
    }

}
