/*
 * Configures an SCWebView for a transparent, script-driven page: clear background, hardware layer,
 * JavaScript, window.open, wide viewport and DOM storage. It then creates the bridge and registers
 * it under the name Android, which SCWebViewClient's injected functions call.
 */
package com.quavolix.crsdk.view.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;

public class SCWebViewFiller {

    private SCWebView mWebView;
    private Context mContext;

    private static String TAG = "SCWebViewFiller";

    public SCWebViewFiller(Context context, SCWebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void fill() {

        //设置背景透明
        mWebView.setBackgroundColor(0);

        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        WebSettings webSetting = mWebView.getSettings();//得到webview的设置项

        webSetting.setJavaScriptEnabled(true); // 是否可以执行js，默认false
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true); //表示支持js的window.open方法，默认false
        webSetting.setLoadWithOverviewMode(true); // 使用wideViewport和loadWithOverviewMode加载，默认false
        webSetting.setDomStorageEnabled(true); //开启 DOM storage API 功能，默认false
        // The same bridge is stored on the view and exposed to scripts; a registered interface
        // appears in the page only from the next load, so this must run before loadUrl.
        SCWebJsInterface jsInterface = new SCWebJsInterface(mWebView);
        mWebView.setJsInterface(jsInterface);
        // 设置WebView可以使用的Java代码
        // JS中以Android为前缀调用。
        mWebView.addJavascriptInterface(jsInterface, "Android");
    }
}
