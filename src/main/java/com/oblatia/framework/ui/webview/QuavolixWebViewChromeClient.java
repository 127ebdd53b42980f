/*
 * Connects a WebView's chrome events to the hosting screen's views. Console messages that mention
 * noloadjs arm a delayed main-thread message that switches the loading view to a "JS not loaded"
 * status. Progress updates toggle the progress bar, the loading view, the WebView and the
 * pull-to-refresh container. Page titles go into the title view. File chooser requests open the
 * photo or video picker and answer WebView's callback with the picked Uri. The setters configure
 * loading-view handling and the bottom bar, and must be called before the page loads. Progress and
 * title handling only work when the full constructor supplied every view.
 */
package com.oblatia.framework.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.AppContextHolder;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.CalendarDataManager;
import com.oblatia.framework.ui.photo.PhotoActivity;
import com.oblatia.framework.ui.photo.VideoActivity;
import com.oblatia.framework.ui.photo.model.PhotoModel;
import com.oblatia.framework.ui.photo.model.PhotoPickConfig;
import com.oblatia.framework.ui.photo.PhotoSelectListener;
import com.oblatia.framework.ui.photo.PhotoItem;
import com.oblatia.framework.ui.utils.ScreenOrientationHelper;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.util.WebViewImageUtil;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.BitmapUtils;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import photocallback.PhotoSelectCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * WebView 的 ChromeClient
 * 处理title，loadingview，文件上传等事件
 */
public class QuavolixWebViewChromeClient extends WebChromeClient {

    private static final String TAG = "WebViewChromeClient";

    /**
     * What identifies the delayed "JS not loaded" message, so that onConsoleMessage can post it
     * and cancel it.
     */
    private static final int MSG_NO_JS_LOADED = 1;

    /**
     * Read by WebViewLoadingViewManager when loading finishes; it is true unless
     * setShowLoadingViewIfNoNetwork changes it.
     */
    private boolean isShowLoadingViewIfNoNetwork = true;

    /**
     * Passed to WebViewLoadingViewManager at 100% progress; setHandleLoadingView sets it.
     */
    private boolean isHandleLoadingView = true;

    /**
     * Optional. When set, every progress update refreshes its back and forward state.
     */
    private WebViewBottomBarController mWebViewBottomBarController = null;

    /**
     * When set and isUseModule() is true, the progress handler skips the loading manager and the
     * progress bar.
     */
    private WebModule mWebModule;

    /**
     * 网页打印 noloadjs 后延时触发，将 loadingView 置为 JS 未加载的状态
     */
    private Handler noJsLoadedHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // A loading view may be absent, for example when the one-argument constructor was
            // used, so it is checked first.
            if (loadingView != null) {
                loadingView.setStatus(50500001);
            }
            return true;
        }
    });

    private Activity mContext;
    private QuavolixWebViewClient quavolixWebviewClient;
    private WebView mWebview;
    private LoadingView loadingView;
    private PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView;
    private ProgressBar progressBar;
    /**
     * Fills the parent in both dimensions.
     */
    final protected static FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private FrameLayout mFullscreenContainer;
    private boolean isUseWebTitle;
    /**
     * Pending callback for the single-Uri chooser; it is non-null only while the photo picker is
     * open.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for onShowFileChooser; while it is non-null, a new image chooser request is
     * ignored.
     */
    private ValueCallback<Uri[]> mUploadMessageL;
    private TextView tvTitle;
    private View mCustomView;
    private boolean isFromWebPure;

    /**
     * Leaves every view null, so isViewNull makes the progress and title callbacks return at once.
     * Only the file chooser and console handling do anything.
     */
    public QuavolixWebViewChromeClient(Activity mContext) {
        this.mContext = mContext;
    }

    public QuavolixWebViewChromeClient(Activity mContext,
                                      QuavolixWebViewClient quavolixWebviewClient,
                                      WebView mWebview,
                                      LoadingView loadingView,
                                      PullToRefreshLinearlayoutView pullToRefreshLinearlayoutView,
                                      ProgressBar progressBar, boolean isUseWebTitle, TextView tvTitle) {
        this.mContext = mContext;
        this.mWebview = mWebview;
        this.loadingView = loadingView;
        this.pullToRefreshLinearlayoutView = pullToRefreshLinearlayoutView;
        this.progressBar = progressBar;
        this.isUseWebTitle = isUseWebTitle;
        this.tvTitle = tvTitle;
        this.quavolixWebviewClient = quavolixWebviewClient;
    }

    /**
     * Does nothing unless a custom view is showing. Otherwise it leaves fullscreen, removes the
     * fullscreen container from the window's decor view, shows the WebView again and passes
     * orientation 0 to ScreenOrientationHelper.
     */
    private void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        if (mContext == null || !(mContext instanceof Activity)) {
            return;
        }
        setStatusBarVisibility(true);
        // The decor view of an Activity window is a FrameLayout, which is what this cast assumes.
        FrameLayout decor = (FrameLayout) mContext.getWindow().getDecorView();
        decor.removeView(mFullscreenContainer);
        mFullscreenContainer = null;
        mCustomView = null;
        if (mWebview != null) {
            mWebview.setVisibility(View.VISIBLE);
        }
        ScreenOrientationHelper.getInstance().setOrientation(mContext, 0);
    }

    /**
     * Guard for the callbacks that touch the views; it is true if any one of the six references is
     * null.
     */
    private boolean isViewNull() {
        return quavolixWebviewClient == null || loadingView == null
                || pullToRefreshLinearlayoutView == null || mWebview == null || progressBar == null || tvTitle == null;
    }

    /**
     * Opens the image picker for one photo and answers uploadMsg with a one-element array, or with
     * null on cancel or when no Uri can be resolved. The field is cleared after each answer so the
     * next request can proceed.
     */
    private void openFileChooserForL(ValueCallback<Uri[]> uploadMsg) {
        Logger2.debug(TAG, "調用了相冊 5.0");
        // A second request while one is pending returns without answering its own callback.
        if (mUploadMessageL != null) {
            return;
        }
        mUploadMessageL = uploadMsg;
        // Config for a single pick: a limit of 1 together with the other two values shown.
        PhotoPickConfig config = new PhotoPickConfig(1, false, 0L);
        PhotoActivity.enterActivity(mContext, new ArrayList<>(), config, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
                Logger2.debug(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:" + "isCancle");
                if (mUploadMessageL != null) {
                    mUploadMessageL.onReceiveValue(null);
                    mUploadMessageL = null;
                }
            }

            @Override
            public void onResultSelect(List<PhotoModel> values) {
                try {
                    if (values != null && values.size() > 0) {
                        //ImageUri是单选只需要取第一个
                        Uri uri = BitmapUtils.getUriFromPath(mContext, values.get(0).getUrl());
                        if (null == uri) {
                            uri = WebViewImageUtil.pickPicForAdapterAndroidQ(mContext, Uri.parse(values.get(0).getUrl()));
                        }
                        if (mUploadMessageL != null) {
                            if (uri != null) {
                                Uri[] uris = new Uri[]{uri};
                                mUploadMessageL.onReceiveValue(uris);
                            } else {
                                mUploadMessageL.onReceiveValue(null);
                            }
                            mUploadMessageL = null;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResultSelectCompressPath(List<String> values) {

            }
        });
    }

    /**
     * setFlags with FLAG_FULLSCREEN as the mask changes only that bit. For example, visible=true
     * passes 0 and clears fullscreen, while visible=false sets it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mContext.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Page console output is mirrored to the app log. Two markers control the delayed status:
        // one containing "remove-noloadjs" cancels any pending message, and one containing
        // "noloadjs" schedules it 2000 ms later.
        if (consoleMessage != null) {
            // 网页打印出来的调试信息输出到android的日志系统中
            Logger2.debug(TAG, consoleMessage.message());
            if (StringUtils.contains(consoleMessage.message(), "remove-noloadjs")) {
                noJsLoadedHandler.removeMessages(MSG_NO_JS_LOADED);
            }
            if (StringUtils.contains(consoleMessage.message(), "noloadjs")) {
                if (loadingView != null) {
                    // The delay gives the page's scripts a window to print the remove marker and
                    // cancel the message before the loading view's status changes.
                    noJsLoadedHandler.sendEmptyMessageDelayed(MSG_NO_JS_LOADED, 2000);
                }
            }
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        hideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        try {
            if (isViewNull())
                return;
            if (mWebViewBottomBarController != null) {
                if (view != null) {
                    // Back and forward availability is refreshed on every progress tick, not only
                    // at the end.
                    mWebViewBottomBarController.updateBottomBarState(view.canGoBack(), view.canGoForward());
                }
            }

            if (progress >= 100) {
                Logger2.debug(TAG, "onProgressChanged:100");
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }

                // true：需要处理loadingview false:不需要处理loadingview
                boolean isModuleUse = mWebModule != null ? !mWebModule.isUseModule() : true;
                if (isModuleUse) {
                    WebViewLoadingViewManager.getInstance()
                            .handle(mContext,
                                    isHandleLoadingView(),
                                    isShowLoadingViewIfNoNetwork(),
                                    quavolixWebviewClient.isError,
                                    loadingView, view.getUrl());
                }

                if (loadingView != null) {
                    // The page and the loading view are kept mutually exclusive. If the manager
                    // left the loading view hidden, the WebView and refresh container become
                    // visible; otherwise both are set to GONE.
                    if (loadingView.getVisibility() != View.VISIBLE) {
                        if (mWebview != null)
                            mWebview.setVisibility(View.VISIBLE);
                        if (pullToRefreshLinearlayoutView != null) {
                            pullToRefreshLinearlayoutView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (loadingView != null) {
                            if (mWebview != null)
                                mWebview.setVisibility(View.GONE);
                            if (pullToRefreshLinearlayoutView != null) {
                                pullToRefreshLinearlayoutView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // Ends any pull-to-refresh gesture once loading reaches 100%.
                pullToRefreshLinearlayoutView.onRefreshComplete();

            } else {
                boolean isModuleUse = mWebModule != null ? !mWebModule.isUseModule() : true;
                // isFromWebPure suppresses the progress bar and the loading-view hiding during
                // loading.
                if (isModuleUse && !isFromWebPure) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.hide();
                            Logger2.error("xx", "ChromeClient 协议隐藏loadingview");
                        }
                        // Values under 10 are not written. For example, a progress of 5 shows the
                        // bar at whatever value it last held, and 45 sets it to 45.
                        if (progress >= 10) {
                            progressBar.setProgress(progress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        Logger2.debug(TAG, "--onReceivedTitle:" + title);
        if (isViewNull())
            return;

        if (isUseWebTitle && !TextUtils.isEmpty(title) && tvTitle != null) {
            if (!title.contains("http") && !title.contains("htm") && !mWebview.getUrl().replaceAll("https://|http://", "").equalsIgnoreCase(title)) {
                tvTitle.setText(title);
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] types = fileChooserParams.getAcceptTypes();
        if (types != null && types.length > 0 && types[0].equalsIgnoreCase("video/*")) {
            VideoActivity.enterActivity(new PhotoSelectListener() {
                @Override
                public void onSelect(List<PhotoItem> list) {
                    try {
                        if (list != null && list.size() > 0) {
                            PhotoItem item = list.get(0);
                            if (item != null && item.getUri() != null) {
                                // The Uri is shown in a toast only in test or dev environments; in
                                // other environments the result is passed back without any
                                // message.
                                if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnvironment() ||
                                        ConfigManager.getInstance(AppContextHolder.getContext()).isDevEnvironment()) {
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                                            CalendarDataManager.getPluginString(R.string.UIKit_QuavolixWebViewChromeClient_string_1) + item.getUri().toString());
                                }
                                if (filePathCallback != null) {
                                    filePathCallback.onReceiveValue(new Uri[]{item.getUri()});
                                }
                            } else {
                                if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnvironment() ||
                                        ConfigManager.getInstance(AppContextHolder.getContext()).isDevEnvironment()) {
                                    ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                                            CalendarDataManager.getPluginString(R.string.UIKit_QuavolixWebViewChromeClient_string_2));
                                }
                                if (filePathCallback != null) {
                                    // The video path answers with an empty array when no usable
                                    // item arrives or the user cancels, while the image path
                                    // answers null.
                                    filePathCallback.onReceiveValue(new Uri[]{});
                                }
                            }
                        } else {
                            if (ConfigManager.getInstance(AppContextHolder.getContext()).isTestEnvironment() ||
                                    ConfigManager.getInstance(AppContextHolder.getContext()).isDevEnvironment()) {
                                ToastUtils2.showToastSafe(AppContextHolder.getContext(),
                                        CalendarDataManager.getPluginString(R.string.UIKit_QuavolixWebViewChromeClient_string_3));
                            }
                            if (filePathCallback != null) {
                                filePathCallback.onReceiveValue(new Uri[]{});
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancle() {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(new Uri[]{});
                    }
                }
            });
        } else {
            openFileChooserForL(filePathCallback);
        }
        return true;
    }

    /**
     * Same as the two-argument form with an empty accept type, which that form ignores anyway.
     */
    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    @Deprecated
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        Logger2.debug(TAG, "調用了相冊2");
        if (mUploadMessage != null) {
            return;
        }
        mUploadMessage = uploadMsg;
        PhotoPickConfig config = new PhotoPickConfig(1, false, 0L);
        PhotoActivity.enterActivity(mContext, new ArrayList<>(), config, new PhotoSelectCallback() {
            @Override
            public void onCancel() {
                Logger2.debug(TAG, "用户点了取消 openFileChooser cancle or fail,the cancle flag is:" + "isCancle");
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage = null;
                }
            }

            @Override
            public void onResultSelect(List<PhotoModel> values) {
            }

            @Override
            public void onResultSelectCompressPath(List<String> values) {
                //ImageUri是单选只需要取第一个
                if (values != null && values.size() > 0) {
                    // The first compressed path is turned into the Uri as is, with no path-to-Uri
                    // lookup like the one the array variant does.
                    Uri uri = Uri.parse(values.get(0));
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(uri);
                        mUploadMessage = null;
                    }
                }
            }
        });
    }

    /**
     * 设置是否处理loadingview
     */
    public void setHandleLoadingView(boolean isHandleLoadingView) {
        this.isHandleLoadingView = isHandleLoadingView;
    }

    /**
     * Set before loading; when true, onProgressChanged does not show the progress bar and does not
     * hide the loading view during loading.
     */
    public void setIsFromWebPure(boolean isFromWebPure) {
        this.isFromWebPure = isFromWebPure;
    }

    public void setShowLoadingViewIfNoNetwork(
            boolean isShowLoadingViewIfNoNetwork) {
        this.isShowLoadingViewIfNoNetwork = isShowLoadingViewIfNoNetwork;
    }

    public void setWebModule(WebModule mWebModule) {
        this.mWebModule = mWebModule;
    }

    public void setWebViewBottomBarController(
            WebViewBottomBarController webViewBottomBarController) {
        this.mWebViewBottomBarController = webViewBottomBarController;
    }

    /**
     * Black container meant to hold a fullscreen view.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }
}
