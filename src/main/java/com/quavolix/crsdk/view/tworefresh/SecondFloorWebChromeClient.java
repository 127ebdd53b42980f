package com.quavolix.crsdk.view.tworefresh;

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
 * Chrome client that lets the parent handle progress but keeps the shared progress bar hidden.
 */
public class SecondFloorWebChromeClient extends QuavolixWebViewChromeClient {
    private ProgressBar mProgressBar;
    public SecondFloorWebChromeClient(Activity activity) {
        super(activity);
    }

    public SecondFloorWebChromeClient(Activity activity, QuavolixWebViewClient mwebviewClient, WebView webView, LoadingView loadingView, PullToRefreshLinearlayoutView pullRefreshview,ProgressBar pbLoadProgress, boolean isUseWebTitle, TextView tvTitle) {
        super(activity, mwebviewClient, webView, loadingView, pullRefreshview,pbLoadProgress,isUseWebTitle,tvTitle);
        // Keeps the same bar passed to the parent, so it can be hidden again after each parent
        // update.
        mProgressBar = pbLoadProgress;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The parent runs first, then the bar is set invisible, so any visibility change made by
        // the parent on this progress step is undone. With a null bar, only the parent runs.
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null){
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
