/*
 * Chrome client that lets QuavolixWebViewChromeClient handle page progress but keeps the progress
 * bar hidden, setting it invisible again after each onProgressChanged. Only the eight-argument
 * constructor stores the bar. With the activity-only constructor the field stays null and the hide
 * step is skipped.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;

/**
 * 自定义加载
 */

public class ProgressChromeClient extends QuavolixWebViewChromeClient {

    private ProgressBar progressBar;


    public ProgressChromeClient(Activity activity, QuavolixWebViewClient quavolixWebviewClient, WebView mWebView, LoadingView loadingView, PullToRefreshLinearlayoutView ptrWebView, ProgressBar progressBar, boolean isUseWebTitle, TextView tvTitle) {
        super(activity, quavolixWebviewClient, mWebView, loadingView, ptrWebView, progressBar, isUseWebTitle, tvTitle);
        this.progressBar = progressBar;
    }

    public ProgressChromeClient(Activity activity) {
        super(activity);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            // This runs after the superclass call, so any visibility the superclass set on the bar
            // is replaced.
            progressBar.setVisibility(View.INVISIBLE);
        }

    }


}
