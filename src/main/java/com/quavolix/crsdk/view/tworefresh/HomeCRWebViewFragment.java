/*
 * Shows a transparent web page with no title, progress bar or visible loading view, inside the
 * view group handed to regiestView. initUI hides the chrome, wires the back button and attaches
 * the root view. The WebView client reveals the back button when a page finishes and notifies
 * CallBack. When the network is down, both client callbacks skip the parent's handling and just
 * show the WebView. The web client and chrome client are each created once and shared, with the
 * chrome client built on top of the web client.
 */
package com.quavolix.crsdk.view.tworefresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolix.crsdk.R;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * 通用webview 类
 */
public class HomeCRWebViewFragment extends WebViewFragment {
    private static final String TAG = "HomeCRWebViewFragment";
    /**
     * Optional; notified from SecondFloorWebClient.onPageFinished on every finished load.
     */
    private CallBack callBack;
    /**
     * Hidden in initUI and shown by the web client once a page finishes.
     */
    ImageView backBtn;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * Container that receives the fragment's root view, from regiestView or later from initUI.
     */
    private ViewGroup mAttachView;

    /**
     * If the root view already exists it is added right away; otherwise the container is only
     * stored, and initUI adds the root view once the UI is built.
     */
    public void regiestView(ViewGroup attachView){
        this.mAttachView=attachView;
        if(mAttachView!=null&&getRootView()!=null){
            mAttachView.addView(getRootView());
        }

    }
    /**
     * Does nothing unless both windowManager and tvMengban are set.
     */
    public void cancelMengban() {
        if (windowManager != null && tvMengban != null) {
            windowManager.removeView(tvMengban);
        }
    }

    /**
     * Overwrites "uri-call-param" on the host activity's intent with an empty string before the
     * parent reads the intent data. Requires the fragment to be attached, because getActivity() is
     * dereferenced.
     */
    @Override
    protected void getIntentData() {
        if (getActivity().getIntent() != null) {
            getActivity().getIntent().putExtra("uri-call-param", "");
        }
        super.getIntentData();
    }

    @Override
    protected QuavolixWebViewChromeClient getWebViewChromeClient() {
        // Created once. It is given the same web client that getWebViewClient returns, so both
        // clients work on one instance.
        if (quavolixWebChromeClient == null) {
            quavolixWebChromeClient = new SecondFloorWebChromeClient(getActivity(), getWebViewClient(), mWebView, loadingView, pull_scrollview,pbLoadProgress,isUseWebTitle,tvTitle);
        }
        return quavolixWebChromeClient;
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        // Created once. The toast flag below is reset to false on every call, so offline loads
        // never show the parent's toast.
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new SecondFloorWebClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        quavolixWebviewClient.setNeedToastWithoutNetWork(false);
        return quavolixWebviewClient;
    }

    public CustomWebView getWebview() {
        return mWebView;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initUI(View view) {
        super.initUI(view);
        Logger2.debug(TAG, ".......initUI............>");
        // Shrinks the loading view to 1×1 px, which keeps it in the layout but effectively
        // invisible.
        if (loadingView != null) {
            ViewGroup.LayoutParams lp2 = loadingView.getLayoutParams();
            lp2.height = 1;
            lp2.width = 1;
            loadingView.setLayoutParams(lp2);
        }
        // Any exception here (for example a missing web_iv_left view) is printed, and the
        // remaining steps, including attaching to mAttachView, are skipped.
        try {
            tvTitle.setVisibility(View.INVISIBLE);
            pbLoadProgress.setVisibility(View.INVISIBLE);
            backBtn = (ImageView) view.findViewById(R.id.web_iv_left);
            // Stays hidden until the first page finishes loading.
            backBtn.setVisibility(View.GONE);
            backBtn.setOnClickListener(new HomeCRWebViewFragment$1(this));
            baseLayout.setBackgroundResource(android.R.color.transparent);
            // Color 0 is fully transparent; the background alpha is cleared too, so the page shows
            // over whatever lies behind the container.
            mWebView.setBackgroundColor(0);
            mWebView.getBackground().setAlpha(0);
            if(mAttachView!=null){
                mAttachView.addView(getRootView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.debug(TAG, "..........onDestroy.............>");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger2.debug(TAG, "..........onDestroyView.............>");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to the WebView so it stops its page processing while the fragment is
        // not visible.
        mWebView.onPause();
        Logger2.debug(TAG, "..........onPause.............>");

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView processing paused in onPause.
        mWebView.onResume();
        Logger2.debug(TAG, "..........onResume.............>");

    }

    public static HomeCRWebViewFragment newInstance(Bundle bundle, WebBackBtnListener listener) {
        HomeCRWebViewFragment f = new HomeCRWebViewFragment();
        f.setArguments(bundle);
        return f;
    }

    public static HomeCRWebViewFragment newInstance(Bundle bundle) {
        HomeCRWebViewFragment f = new HomeCRWebViewFragment();
        f.setArguments(bundle);
        return f;
    }


    /**
     * Web client that shows the back button and reports finished loads. It bypasses the parent's
     * finish and error handling when the device is offline.
     */
    class SecondFloorWebClient extends QuavolixWebViewClient {

        public SecondFloorWebClient(Activity context, WebView webview) {
            super(context, webview);

        }

        public SecondFloorWebClient(Activity activity, WebView webview, LoadingView loadingView) {
            super(activity, webview, loadingView);
        }

        public SecondFloorWebClient(Activity activity, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView pullrefreshview, TextView tvTitle) {
            super(activity, webview, loadingView, pullrefreshview, tvTitle);
        }

        public SecondFloorWebClient(Activity activity, WebView webview, LoadingView loadingView, PullToRefreshLinearlayoutView pullrefreshview, TextView tvTitle, PageLoadStatistics pageLoadStatistics) {
            super(activity, webview, loadingView, pullrefreshview, tvTitle, pageLoadStatistics);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs before the network check, so the back button appears and the callback fires on
            // every finished load, even when offline.
            backBtn.setVisibility(View.VISIBLE);
            if (callBack != null) {
                callBack.onPageFinished();

            }
            // With no network, the parent's handling is skipped: the loading view is hidden and
            // the WebView is shown as it is.
            if (NetworkUtils.isNetworkAvailable(HomeCRWebViewFragment.this.getContext())) {
                super.onPageFinished(view, url);
            } else {
                HomeCRWebViewFragment.this.loadingView.setVisibility(View.GONE);
                HomeCRWebViewFragment.this.mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Offline errors do not reach the parent; the WebView is shown instead of the parent's
            // error handling.
            if (NetworkUtils.isNetworkAvailable(HomeCRWebViewFragment.this.getContext())) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                HomeCRWebViewFragment.this.loadingView.setVisibility(View.GONE);
                HomeCRWebViewFragment.this.mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setNeedToastWithoutNetWork(boolean needToastWithoutNetWork) {
            super.setNeedToastWithoutNetWork(needToastWithoutNetWork);
        }

    }

    /**
     * Notified each time the WebView finishes loading a page.
     */
    public interface CallBack {
        void onPageFinished();
    }

    public interface WebBackBtnListener {
        void onClick(View v);
    }
}
