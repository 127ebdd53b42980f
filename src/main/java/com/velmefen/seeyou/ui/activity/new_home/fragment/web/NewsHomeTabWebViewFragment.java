/*
 * Shows a web page inside the home screen as a transparent WebViewFragment whose title, progress
 * bar and left button start hidden. initUI makes the base layout and web view backgrounds
 * transparent and attaches a LeftClickListener to the left image view. The overridden client
 * getters each create a TabWebViewClient or ProgressChromeClient on first use and reuse it after
 * that. When a page finishes, TabWebViewClient shows the left image view and notifies the
 * registered PageFinishedListener, if any. onPause and onResume forward to the web view after the
 * superclass has handled the lifecycle.
 */
package com.velmefen.seeyou.ui.activity.new_home.fragment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.Logger2;

import app.callback2.OverdrawListener;

public class NewsHomeTabWebViewFragment extends WebViewFragment implements OverdrawListener {

    /**
     * Log tag for the web view size debug output in initUI.
     */
    private static final String TAG = "HomeADWebViewFragment";

    /**
     * Optional callback run from TabWebViewClient.onPageFinished; while it is null, finished loads
     * notify no one.
     */
    private PageFinishedListener pageFinishedListener;

    /**
     * Kept as a field because TabWebViewClient.onPageFinished makes it visible, which relies on
     * initUI having already found it.
     */
    ImageView leftImageView;

    public static NewsHomeTabWebViewFragment newInstance(Bundle b) {
        // The bundle is attached through setArguments before the fragment is returned, so it is in
        // place before the fragment is added.
        NewsHomeTabWebViewFragment mFragment = new NewsHomeTabWebViewFragment();
        mFragment.setArguments(b);
        return mFragment;
    }


    public void setPageFinishedListener(PageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    /**
     * 取消遮盖
     */
    public void cancelMengban() {
        // Removes the overlay view only when both the window manager and the overlay exist;
        // otherwise the call does nothing.
        if (windowManager != null) {
            if (tvMengban != null)
                windowManager.removeView(tvMengban);
        }
    }

    @Override
    public void cancelOverdraw() {
        // Swaps the root background for a transparent color so content behind the fragment shows
        // through.
        getRootView().setBackgroundResource(R.color.bg_transparent);
    }

    @Override
    protected void getIntentData() {
        // Sets the uri-call-param extra on the activity's intent to an empty string before the
        // superclass's getIntentData runs.
        if(getActivity().getIntent()!=null) {
            getActivity().getIntent().putExtra("uri-call-param","");
        }
        super.getIntentData();
    }

    @Override
    public ViewGroup getRootView() {
        return super.getRootView();
    }

    @Override
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        // Built once and reused; it receives the client from getWebViewClient, so both clients
        // work over the same web view, loading view and title.
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new ProgressChromeClient(getActivity(), getWebViewClient(), mWebView, loadingView, pull_scrollview, pbLoadProgress, isUseWebTitle, tvTitle);
        }
        return quavolixWebChromeClient;
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new TabWebViewClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        return quavolixWebviewClient;
    }

    /**
     * Overridden with an empty body, so the superclass's night overlay handling does not run for
     * this fragment.
     */
    @Override
    protected void handleShowNightMengban() {

    }

    public CustomWebView getWebview() {
        return mWebView;
    }

    public void clearHook() {
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initUI(View view) {
        super.initUI(view);
        if (loadingView != null) {
            loadingView.setStatus(111101);
        }
        // Any exception in the setup below is caught and printed, so initUI returns normally; the
        // steps after the failing one are skipped.
        try {
            tvTitle.setVisibility(View.INVISIBLE);
            pbLoadProgress.setVisibility(View.INVISIBLE);

            // Hidden until TabWebViewClient.onPageFinished shows it; its clicks go through
            // LeftClickListener.
            leftImageView = (ImageView) view.findViewById(R.id.web_iv_left);
            leftImageView.setVisibility(View.GONE);
            leftImageView.setOnClickListener(new LeftClickListener(this));

            baseLayout.setBackgroundResource(android.R.color.transparent);
            // Color 0 is fully transparent; setting the background drawable's alpha to 0 keeps it
            // invisible as well.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
            Logger2.debug(TAG, mWebView.getWidth() + "...1...>");
            Logger2.debug(TAG, mWebView.getHeight() + "...2...>");
            // Logs the web view's size on every layout change, to compare with the sizes logged
            // above before layout.
            mWebView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    Logger2.debug(TAG, v.getWidth() + "...1.1..>");
                    Logger2.debug(TAG, v.getHeight() + "...2..2.>");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the web view after the fragment's own pause handling.
        this.mWebView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        this.mWebView.onResume();

    }

    /**
     * Loads the URL straight into the web view, and does nothing if the view has not been created
     * yet.
     */
    public void loadUrl2(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }


    /**
     * An inner class, so onPageFinished can reach the fragment's leftImageView and
     * pageFinishedListener.
     */
    class TabWebViewClient extends QuavolixWebViewClient {
        public TabWebViewClient(Activity activity, WebView webview) {
            super(activity, webview);
        }

        public TabWebViewClient(Activity activity, WebView webview, LoadingView mLoadingView) {
            super(activity, webview, mLoadingView);
        }

        public TabWebViewClient(Activity activity, WebView webview, LoadingView pLoadingView,
                                PullToRefreshLinearlayoutView pull_scrollview, TextView textView) {
            super(activity, webview, pLoadingView, pull_scrollview, textView);
        }

        public TabWebViewClient(Activity activity, WebView webview,
                                LoadingView mLoadingView,
                                PullToRefreshLinearlayoutView pull_scrollview,
                                TextView tvTitle, PageLoadStatistics mPageLoadStatistics) {
            super(activity, webview, mLoadingView, pull_scrollview, tvTitle, mPageLoadStatistics);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished load, including reloads, shows the left button before the listener is
            // notified.
            leftImageView.setVisibility(View.VISIBLE);
            if(pageFinishedListener != null){
                pageFinishedListener.onPageFinished();
            }
        }
    }

    public interface PageFinishedListener{
        void onPageFinished();
    }

    interface ClickCallback {
        void onClick(View view);
    }
}
