/*
 * Prepares a CustomWebView for use as a framework page. The main fill overload stores the
 * activity, view and clients it is given, and builds default web view and chrome clients when none
 * are passed. It then initialises the view and binds script bridge objects under fixed names, and
 * installs the clients last. The deprecated overload also stores a config and URI config before
 * delegating. The two-argument overload passes null clients so that defaults are built. The
 * getters return whatever the most recent fill stored.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;

import com.oblatia.framework.ui.webview.webmodule.WebModuleJS;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;

public class WebViewFiller {
    /**
     * Name under which mWebViewJs is bound for page scripts; fill removes any object bound under
     * this name before binding the new one.
     */
    public static final String JS_NAME = "tlsj";
    /**
     * Second bridge name; fill binds a separate WebViewJs instance here, not the one kept in
     * mWebViewJs.
     */
    public static final String JS_NAME_NEW = "native";
    public static final String JavaScript = "javascript:";

    private static final String TAG = "WebViewFiller";
    /**
     * WebViewJs bound under JS_NAME by the latest fill; null until fill succeeds that far.
     */
    private WebViewJs mWebViewJs;

    private WebViewConfig mWebViewConfig;
    private WebViewUriConfig mWebViewUriConfig;
    private CustomWebView mCustomWebView;
    private Activity mActivity;
    private QuavolixWebViewClient mQuavolixWebViewClient;
    private QuavolixWebViewChromeClient mQuavolixWebViewChromeClient;

    public WebViewConfig getWebViewConfig() {
        return mWebViewConfig;
    }

    public void setWebViewConfig(WebViewConfig mWebViewConfig) {
        this.mWebViewConfig = mWebViewConfig;
    }

    public WebViewUriConfig getWebViewUriConfig() {
        return mWebViewUriConfig;
    }

    public void setWebViewUriConfig(WebViewUriConfig mWebViewUriConfig) {
        this.mWebViewUriConfig = mWebViewUriConfig;
    }

    public WebViewJs getWebViewJs() {
        return mWebViewJs;
    }

    public void setWebViewJs(WebViewJs mWebViewJs) {
        this.mWebViewJs = mWebViewJs;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public CustomWebView getCustomWebView() {
        return mCustomWebView;
    }

    public void setCustomWebView(CustomWebView mCustomWebView) {
        this.mCustomWebView = mCustomWebView;
    }

    public QuavolixWebViewClient getQuavolixWebViewClient() {
        return mQuavolixWebViewClient;
    }

    public void setQuavolixWebViewClient(QuavolixWebViewClient mQuavolixWebViewClient) {
        this.mQuavolixWebViewClient = mQuavolixWebViewClient;
    }

    public QuavolixWebViewChromeClient getQuavolixWebViewChromeClient() {
        return mQuavolixWebViewChromeClient;
    }

    public void setQuavolixWebViewChromeClient(QuavolixWebViewChromeClient mQuavolixWebViewChromeClient) {
        this.mQuavolixWebViewChromeClient = mQuavolixWebViewChromeClient;
    }

    @SuppressWarnings("deprecation")
    @Deprecated
    public void fill(Activity activity, CustomWebView webView, WebViewConfig webViewConfig, WebViewUriConfig webViewUriConfig, QuavolixWebViewClient quavolixWebViewClient, QuavolixWebViewChromeClient quavolixWebViewChromeClient) {
        // Both configs are only stored here and read back through the getters; the other overloads
        // leave them unchanged.
        this.mWebViewConfig = webViewConfig;
        this.mWebViewUriConfig = webViewUriConfig;
        fill(activity, webView, quavolixWebViewClient, quavolixWebViewChromeClient);
    }

    public void fill(Activity activity, CustomWebView webView) {
        // Null clients make the main overload construct default clients for this activity and
        // view.
        fill(activity, webView, null, null);
    }

    public void fill(Activity activity, CustomWebView webView, QuavolixWebViewClient quavolixWebViewClient, QuavolixWebViewChromeClient quavolixWebViewChromeClient) {
        // Any exception, including the one thrown for a null view, is caught below and only
        // printed, so a caller cannot tell that fill failed; with a null view no field is changed.
        try {
            if (webView == null) {
                throw new RuntimeException("webview must not be null");
            }
            if (null == quavolixWebViewClient) {
                quavolixWebViewClient = new QuavolixWebViewClient(activity, webView);
            }
            if (null == quavolixWebViewChromeClient) {
                quavolixWebViewChromeClient = new QuavolixWebViewChromeClient(activity);
            }

            // Fields are set before the view is initialised, so the getters already point at this
            // view and its clients even if a later step throws.
            setActivity(activity);
            setCustomWebView(webView);
            setQuavolixWebViewClient(quavolixWebViewClient);
            setQuavolixWebViewChromeClient(quavolixWebViewChromeClient);

            webView.initWebView();
            setWebViewJs(new WebViewJs(activity, webView)); // for js

            webView.removeJavascriptInterface(JS_NAME);
            webView.addJavascriptInterface(mWebViewJs, JS_NAME);


            // A new instance is created for the second name rather than reusing mWebViewJs, so the
            // two names are served by different objects.
            WebViewJs webViewJs = new WebViewJs(activity, webView);
            webView.removeJavascriptInterface(JS_NAME_NEW);
            webView.addJavascriptInterface(webViewJs, JS_NAME_NEW);

            // The HTML-module bridge is optional: if getWebModule or the module lookup throws, the
            // failure is swallowed and the clients below are still installed.
            try {
                // 注册Html模块的js对象
                webView.removeJavascriptInterface("local_obj");
                webView.addJavascriptInterface(new WebModuleJS(webView.getWebModule().getHtmlModule()), "local_obj");
            } catch (Exception e) {
            }

            // Clients are installed only after every script bridge is bound.
            webView.setWebViewClient(quavolixWebViewClient);
            webView.setWebChromeClient(quavolixWebViewChromeClient);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
