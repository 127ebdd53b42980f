package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

/**
 * The views of one web page that WebViewFiller fills: the web view, its pull-to-refresh holder
 * and custom title bar, and the activity it is in.
 */
public class WebViewUriConfig {

    public CustomWebView webView;
    public PullToRefreshLinearlayoutView pullView;
    public RelativeLayout titleBar;
    public Activity activity;

    public WebViewUriConfig() {
    }

    public WebViewUriConfig(CustomWebView webView, PullToRefreshLinearlayoutView pullView, RelativeLayout titleBar) {
        this.webView = webView;
        this.pullView = pullView;
        this.titleBar = titleBar;
    }
}
