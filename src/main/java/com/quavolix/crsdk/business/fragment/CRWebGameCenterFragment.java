/*
 * Hosts a web-based game center page and exposes native download, install, launch and orientation
 * actions to it through @MethodProtocol paths. initUI builds the loading overlay via addLoadUI,
 * then lets the base fragment set up the web view. getWebViewClient supplies a client whose
 * WebViewProtocol watches navigated URLs to start or stop the loading animation. Page requests are
 * answered through OblaTiaJSBridgeUtil to the top web view, and DownloadHelper reports back
 * through the GameCenterDownloadListener methods, whose string variants forward progress,
 * completion and errors to the page. The enterGame flag, read from the intent, picks both the
 * loader layout and what back does.
 */
package com.quavolix.crsdk.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavolix.crsdk.R;
import com.quavolix.crsdk.helper.DownloadHelper;
import com.quavolix.crsdk.listener.GameCenterDownloadListener;
import com.quavolix.crsdk.util.ApkUtil;
import com.quavolix.crsdk.view.WebGameDialog;
import com.oblatia.dilutions.annotations.MethodParam;
import com.oblatia.dilutions.annotations.MethodProtocol;
import com.oblatia.framework.download.DownloadConfig;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.protocol.ProtocolUIManager;
import com.oblatia.framework.ui.protocol.ProtocolWebBaseImp;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.OblaTiaJSBridgeUtil;
import com.oblatia.framework.ui.webview.WebViewFragment;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.sdk.core.DeviceUtils2;
import com.oblatia.sdk.core.NetworkUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CRWebGameCenterFragment extends WebViewFragment implements GameCenterDownloadListener {

    /**
     * True when the activity intent carries open_snap_close == 1; it selects the game loader
     * layout with its own title bar and makes onClickBack show a dialog instead of finishing.
     */
    private boolean enterGame = false;
    private ImageView mIvBack;
    /**
     * Tracks whether the LoadingView last hid or showed itself; it is written only by that view's
     * status listener in enterGame mode.
     */
    private boolean loaddingHide = false;
    /**
     * Created lazily by showBlackDialog and kept for reuse, so repeated back presses reuse one
     * dialog.
     */
    WebGameDialog dialog = null;

    @Override
    protected int getLayout() {
        return R.layout.cr_fragment_web_game_center;
    }

    @Override
    protected void initUI(View view) {
        // addLoadUI runs first so the loader is already inside load_container; loadingView and
        // pull_scrollview are touched only after super.initUI.
        addLoadUI(view);
        super.initUI(view);
        loadingView.setStatus(111101);
        // A missing scrollEnabled argument reads as false, which turns pull-to-refresh off.
        pull_scrollview.setPullToRefreshEnabled(getArguments().getBoolean("scrollEnabled"));
        mIvBack = view.findViewById(R.id.ivBack);
        mIvBack.setOnClickListener(new CRWebGameCenterFragment$1(this));
    }

    /**
     * Scans the watched activity list in order and returns the first live activity whose intent
     * has the CRWebGameCenterActivity flag set; cleared soft references are skipped, and null
     * means no match.
     */
    private Activity getCurrentActivity() {
        List<SoftReference<Activity>> list = WatcherManager2.getInstance().getActivityWatcher().getActivityList();
        for (int i = 0; i < list.size(); i++) {
            SoftReference<Activity> reference = list.get(i);
            if (reference != null && reference.get() != null && reference.get().getIntent()
                    .getBooleanExtra("CRWebGameCenterActivity", false)) {
                return reference.get();
            }
        }
        return null;
    }


    @MethodProtocol("/h5/screen/orientation")
    public void setOrientationPram(@MethodParam("orientation") final int orientation) {
        final Activity act = getCurrentActivity();
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ApkUtil.setScreenOrientation(act, orientation);
            }
        });


    }

    /**
     * Chooses and inflates the loader into load_container, and in enterGame mode also adds a title
     * bar that hides and shows along with the loader. For example, an intent without
     * open_snap_close reads 0, so enterGame is false and only cr_game_loading is added.
     */
    public void addLoadUI(View view) {
        Intent intent = getActivity().getIntent();
        if (intent.getIntExtra("open_snap_close", 0) == 1) {
            enterGame = true;
        } else {
            enterGame = false;
        }

        View loaderView = null;
        if (enterGame) {
            loaderView = LayoutInflater.from(getActivity()).inflate(R.layout.cr_game_loading_enter, null);
        } else {
            loaderView = LayoutInflater.from(getActivity()).inflate(R.layout.cr_game_loading, null);
        }
        FrameLayout containLoadView = view.findViewById(R.id.load_container);
        if (loaderView != null) {
            containLoadView.addView(loaderView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (enterGame) {
            final View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.cr_layout_loadding_title, null);
            if (titleView != null) {
                // The title bar is 44 dp tall, converted to pixels for this device.
                int height = DeviceUtils2.dpToPx(getActivity(), 44.0F);
                containLoadView.addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
                View leftView = titleView.findViewById(R.id.loadding_iv_left);
                leftView.setOnClickListener(new CRWebGameCenterFragment$2(this));
                // The title only follows the loader's visibility when the inflated root is a
                // LoadingView; otherwise it stays visible.
                if (loaderView instanceof LoadingView) {
                    ((LoadingView) loaderView).setLoadStatusListener(new LoadingView.LoadingViewActionListener() {
                        @Override
                        public void performShow() {
                            loaddingHide = false;
                            titleView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void performHide() {
                            loaddingHide = true;
                            titleView.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected QuavolixWebViewClient getWebViewClient() {
        if (quavolixWebviewClient == null) {
            quavolixWebviewClient = new WebGameWebClient(getActivity(), mWebView, loadingView, pull_scrollview, tvTitle);
        }
        quavolixWebviewClient.setNeedToastWithoutNetWork(false);
        return this.quavolixWebviewClient;
    }

    class WebGameWebClient extends QuavolixWebViewClient {

        WebViewProtocol mWebViewProtocol;

        /**
         * These constructors leave mWebViewProtocol null, and shouldOverrideUrlLoading relies on
         * it.
         */
        public WebGameWebClient(Activity act, WebView webView) {
            super(act, webView);
        }

        public WebGameWebClient(Activity act, WebView webView, LoadingView mLoadingView) {
            super(act, webView, mLoadingView);
        }

        public WebGameWebClient(Activity act, WebView webView, LoadingView mLoadingView, PullToRefreshLinearlayoutView pullToRefreshWebView, TextView uiLogicalTitle) {
            super(act, webView, mLoadingView, pullToRefreshWebView, uiLogicalTitle);
            mWebViewProtocol = new WebViewProtocol(act, pullToRefreshWebView, webView, mLoadingView);
        }

        public WebGameWebClient(Activity act, WebView webView, LoadingView mLoadingView, PullToRefreshLinearlayoutView pullToRefreshWebView, TextView uiLogicalTitle, PageLoadStatistics pageLoadStatistics) {
            super(act, webView, mLoadingView, pullToRefreshWebView, uiLogicalTitle, pageLoadStatistics);
        }

        @Override
        public void setNeedToastWithoutNetWork(boolean need) {
            super.setNeedToastWithoutNetWork(need);
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (CRWebGameCenterFragment.this.pbLoadProgress != null) {
                CRWebGameCenterFragment.this.pbLoadProgress.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (NetworkUtils.isNetworkAvailable(CRWebGameCenterFragment.this.getContext())) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            mIvBack.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The protocol inspects every URL for the animation markers first; the base class
            // still decides whether loading is overridden.
            mWebViewProtocol.shouldOverrideUrlLoading(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    class WebViewProtocol extends ProtocolWebBaseImp {

        private LoadingView mLoadingView;
        private Context mContext;
        PullToRefreshLinearlayoutView mPullScrollview;
        WebView mWebView;

        public WebViewProtocol(Context context, PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView, WebView mwebView, LoadingView loadingView) {
            mLoadingView = loadingView;
            mContext = context;
            this.mPullScrollview = pullToRefreshLinearlayoutView;
            this.mWebView = mwebView;
        }

        /**
         * Uses substring checks, so one URL containing both markers first shows the loader and
         * then hides it. The stop branch, including the progress bar, runs only when a LoadingView
         * was supplied.
         */
        public void shouldOverrideUrlLoading(String url) {
            if (url.contains("starAnimation")) {//loading
                if (mLoadingView != null) {
                    mLoadingView.setStatus(111101);
                }
            }
            if (url.contains("stopAnimation")) {//显示网页
                if (mLoadingView != null) {
                    mLoadingView.hide();
                    if (pbLoadProgress != null) {
                        pbLoadProgress.setVisibility(View.GONE);
                    }
                    mPullScrollview.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @MethodProtocol("/game/error")
    public void gameError(String message) {
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "game/error", message);
    }

    @MethodProtocol("/download/start")
    public void downloadStart(@MethodParam("url") String url, @MethodParam("packageName") String packageName, @MethodParam("notifyValue") int notifyValue,
                              @MethodParam("versionCode") int versionCode) {
        DownloadHelper.getInstance().upLoadApk(url, packageName, versionCode, notifyValue, this);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("msg", "已经开始下载");
        OblaTiaJSBridgeUtil.getInstance()
                .dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/start", JSON.toJSONString(map));
    }

    @MethodProtocol("/download/stop")
    public void downloadStop(@MethodParam("url") String url, @MethodParam("packageName") String packageName, @MethodParam("versionCode") int versionCode) {
        DownloadHelper.getInstance().stopApkDownLoad(url);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("msg", "已经停止下载");
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/stop", JSON.toJSONString(map));
    }

    @MethodProtocol("/download/pause")
    public void downloadPause(@MethodParam("url") String url, @MethodParam("packageName") String packageName, @MethodParam("versionCode") int versionCode) {
        DownloadHelper.getInstance().pauseApkDownLoad(url);
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("msg", "已经暂停下载");
        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "download/pause", JSON.toJSONString(map));
    }

    @MethodProtocol("/download/progress")
    public void downLoadProgress(String url, String packageName, int progress) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("packageName", packageName);
        map.put("progress", progress);
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "download/progress", JSON.toJSONString(map));
    }

    @MethodProtocol("/app/appInfo")
    public void appInfo(@MethodParam("packageNames") String packageNames) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(packageNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            String[] names = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // An element that cannot be read as a string leaves a null slot in names.
                    names[i] = jsonArray.getString(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String jsonStr = DownloadHelper.getInstance().getAppInfo(names);
            OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/appInfo", jsonStr);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("code", "1");
            map.put("msg", "参数校验错误");
            OblaTiaJSBridgeUtil.getInstance()
                    .dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/appInfo", JSON.toJSONString(map));
        }
    }

    @MethodProtocol("/app/installed")
    public void sendInstalled(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(), "app/installed", message);
    }

    @MethodProtocol("/app/install")
    public void install(@MethodParam("packageName") String packageName, @MethodParam("filepath") String filepath) {
        // The helper's JSON result is forwarded as an app/installed event; an empty result sends
        // nothing.
        String jsonStr = DownloadHelper.getInstance().install(filepath, packageName);
        sendInstalled(jsonStr);
    }

    @MethodProtocol("/app/launch")
    public void launch(@MethodParam("packageName") String packageName) {
        String jsonStr = DownloadHelper.getInstance().launchApk(packageName);

        OblaTiaJSBridgeUtil.getInstance().dispatchWait(ProtocolUIManager.getInstance().getTopWebView(), "app/launch", jsonStr);
    }

    /**
     * Builds a code 0 success payload naming the package and pushes it through sendInstalled as an
     * app/installed event.
     */
    public void sendInstallMsg(String packageName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "0");
        map.put("msg", "安装成功");
        map.put("packageName", packageName);
        sendInstalled(JSON.toJSONString(map));
    }

    /**
     * In game mode, back shows the confirmation dialog; otherwise handleClickBack runs before the
     * activity is finished.
     */
    public void onClickBack() {
        if (enterGame) {
            showBlackDialog();
        } else {
            handleClickBack();
            getActivity().finish();
        }
    }


    /**
     * Reshows the existing dialog only when it is not already visible, so presses while it is open
     * do nothing.
     */
    public void showBlackDialog() {
        if (dialog == null) {
            dialog = new WebGameDialog(getActivity(), this);
            dialog.show();
        } else if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * The DownloadExtra-based listener callbacks here do nothing; the page is informed only
     * through the string-based progress, complete and error overrides below.
     */
    @Override
    public void start(DownloadExtra extra, String url, int versionCode) {

    }

    @Override
    public void progress(DownloadExtra extra, String url, String packageName, int progress) {

    }

    @Override
    public void pause(DownloadExtra extra, DownloadConfig downloadConfig) {

    }

    @Override
    public void complete(DownloadExtra extra, String url, String packageName, String filepath) {

    }

    @Override
    public void install(String packageName) {

    }

    @Override
    public void error(DownloadExtra extra, String url, int errorCode, String errorMsg) {


    }

    @Override
    public void landPause(DownloadExtra extra, DownloadConfig downloadConfig) {

    }

    @Override
    public void landProgress(DownloadExtra extra, DownloadConfig downloadConfig) {

    }

    @Override
    public void landError(DownloadExtra extra, DownloadConfig downloadConfig) {

    }

    @MethodProtocol("/download/complete")
    public void complete(String param) {
        OblaTiaJSBridgeUtil.getInstance().dispatchListener(ProtocolUIManager.getInstance().getTopWebView(),
                "download/complete", param);
    }

    @Override
    public void progress(String url, String packageName, int progress) {
        this.downLoadProgress(url, packageName, progress);
    }

    @Override
    public void complete(String packageName, String apkName, String url) {
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", packageName);
        map.put("url", apkName);
        map.put("filepath", url);
        this.complete(JSON.toJSONString(map));
    }

    @Override
    public void error(String message) {
        this.gameError(message);
    }
}
