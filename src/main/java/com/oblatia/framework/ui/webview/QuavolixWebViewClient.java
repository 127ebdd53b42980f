/*
 * Serves as the WebViewClient for embedded browser pages. It decides which resource requests are
 * answered from local module files or the web cache instead of the network. It routes navigations
 * to the app router, old protocol handlers, the APK download flow or schema rules, and it keeps
 * the loading view, the pull-to-refresh container and the WebView's visibility in step with page
 * and error callbacks. Resource requests flow from shouldInterceptRequest into interceptRequest,
 * then into canInterceptRequest and handleInterceptRequest. onPageStarted and onPageFinished
 * bracket one page-load statistics session, which collects visited URLs in setUrls and posts start
 * and end events on EventBus. onPageFinished also injects the script bridge through loadJs and
 * reads the isError flag that onReceivedError sets. Setters such as setOriginUrl, setWebModule and
 * the controller setters must be called before loading, or the callbacks run without those
 * collaborators.
 */
package com.oblatia.framework.ui.webview;

import app.AppContextHolder;
import app.state.WebStatisticsEvent;
import door.DoorStore;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.oblatia.dilutions.Router;
import com.oblatia.framework.download.DownloadApkInfo;
import com.oblatia.framework.download.DownloadExtra;
import com.oblatia.framework.download.DownloadManager;
import com.oblatia.framework.http.DomainManager;
import com.oblatia.framework.permission.PermissionCallback;
import com.oblatia.framework.permission.PermissionManager;
import com.oblatia.framework.summer.ProtocolInterpreter;
import com.oblatia.framework.ui.R;
import com.oblatia.framework.ui.dynamiclang.DynamicLangController;
import com.oblatia.framework.ui.event.WebViewStatisticsType;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.protocol.StatisticsFactory;
import com.oblatia.framework.ui.statusbar.StatusBarHelper;
import com.oblatia.framework.ui.utils.DetailUrlUtils;
import com.oblatia.framework.ui.utils.ToastUtils2;
import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.framework.ui.webview.cache.WebViewCacheManager;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.preload.PrefetchResourcesTool;
import com.oblatia.framework.ui.webview.protocol.OldWebViewProtocol;
import com.oblatia.framework.ui.webview.protocol.model.AdPageLoadStatistics;
import com.oblatia.framework.ui.webview.protocol.model.PageLoadStatistics;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.framework.ui.webview.webmodule.WebModule;
import com.oblatia.framework.ui.widgets.dialog.ConfirmDialog;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.framework.ui.widgets.pulltorefreshview.PullToRefreshLinearlayoutView;
import com.oblatia.framework.util.FileOpenUtils;
import com.oblatia.sdk.common.taskold.TaskGroupHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;
import com.oblatia.sdk.core.StringUtils;
import com.oblatia.sdk.core.CacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-page state shared across WebView callbacks: origin and jump URLs, the error flag, the
 * statistics session and the cache switch. The WebView may invoke request interception off the UI
 * thread, which is why the module map is concurrent.
 */
public class QuavolixWebViewClient extends WebViewClient {

    /**
     * Log tag used by every Logger2 call in this client.
     */
    private static final String TAG = "webview-QuavolixWebViewClient";

    /**
     * Hosting activity. It is used for dialogs, toasts, permission requests, cache manager lookups
     * and the WebViewActivity start-URL check in onPageFinished.
     */
    public Activity mContext;
    private Fragment mFragment;
    private WebView mWebview;
    private LoadingView mLoadingView;
    private PullToRefreshLinearlayoutView mPullRefreshView;
    private ImageView ivRightMore;
    private TextView mRightTv;
    private ImageView ivLeftClose;
    private int mCount = 0;
    /**
     * 是否发生错误
     */
    public boolean isError = false;
    /**
     * Set through setBShowShare. Together with isShowMore it decides whether updateRightShareTv
     * applies the requested visibility to mRightTv or hides it.
     */
    private boolean bShowShare;
    private boolean isShowMore;
    /**
     * When this flag and isShowWaitDownload are both true, showIsDownloadDialog also registers a
     * wait-download listener on the download controller before the dialog appears.
     */
    private boolean isNotFinishWithPromptDialog;
    /**
     * On a non-Wi-Fi network the confirm dialog is skipped only when this is true and the download
     * controller reports the URL as being in download state.
     */
    private boolean isNotPromptWithAllowDownload;
    /**
     * Page URL supplied through setOriginUrl. It serves as the trust reference for script
     * injection and cache interception, as originUrl in download extras, as the APK info key in
     * handleWifiDownload, and as input to OldWebViewProtocol and the schema rules.
     */
    private String mOriginUrl;
    /**
     * Public and read by getCurrentUrl. setCurrentUrl replaces it only under a narrow condition,
     * see there.
     */
    public String mCurrentUrl;
    private TextView tvTitle;
    /**
     * 缓存开关是否开启
     */
    private boolean isCacheEnable = true;
    /**
     * Insertion-ordered URLs seen during one statistics session. Duplicates collapse, so a URL
     * revisited later keeps its first position. endPageLoadStatistics reports the last element as
     * landing_url and the whole set as url_routes, and the set is cleared after each end event.
     */
    private Set<String> setUrls = new LinkedHashSet<>();
    /**
     * Cleared by onReceivedError. endPageLoadStatistics turns it into status 1 when true and 0
     * when false.
     */
    private boolean loadSuccess = true;
    /**
     * Browse statistics descriptor, supplied only through constructors. While non-null,
     * onPageStarted opens a session and onPageFinished closes it. onPageFinished then sets it to
     * null, so a client reports at most one session.
     */
    private PageLoadStatistics pageLoad;
    /**
     * True while no statistics session is open. The first onPageStarted with a non-empty URL sets
     * it to false, and the closing onPageFinished sets it back to true.
     */
    private boolean startLoadStatistics = true;
    /**
     * Ad statistics descriptor passed to the StatisticsFactory hooks. Its openBridge value also
     * decides isLoadJs.
     */
    private AdPageLoadStatistics adpageLoad;
    /**
     * One-shot request to wipe back/forward history. It is consumed and reset by the next
     * doUpdateVisitedHistory.
     */
    private boolean needClearHistory = false;
    /**
     * 没有命中时，是否需要跳过缓存，默认：0
     */
    private boolean isSkipCacheIfNotHit = false;
    /**
     * 无网络时，是否显示加载错误页，默认：1
     */
    private boolean isShowLoadingViewIfNoNetwork = true;
    /**
     * 是否显示底部等待下载提示
     */
    private boolean isShowWaitDownload;
    /**
     * Passed to the StatisticsFactory hooks. A value of 1 without adpageLoad makes isLoadJs return
     * false.
     */
    private int embedJsCode = 0;
    /**
     * 是否处理loadingView
     */
    private boolean isHandleLoadingView = true;
    /**
     * 是否显示头部的host值（pulltorefresh的label）
     */
    private boolean isShowHeaderHost;
    /**
     * webModule
     */
    private WebModule mWebModule;
    /**
     * 下载时附带的参数
     */
    private WebViewParamsExtra webViewParamsExtra;
    /**
     * When true, onPageFinished leaves mLoadingView as it is instead of hiding it.
     */
    private boolean isFromWebPureProtocol = false;
    /**
     * Maps each requested URL to the local file path that WebModuleUtils found for it under a
     * non-file Referer, so the lookup runs once per URL. Only found paths are stored, so a miss is
     * looked up again next time.
     */
    private Map<String, String> mModuleCacheMap = new ConcurrentHashMap<>();
    /**
     * Receives back/forward availability after every finished page, if set.
     */
    private WebViewBottomBarController mWebViewBottomBarController = null;
    /**
     * Tracks APK download status. handleWifiDownload, startDownload and showIsDownloadDialog
     * consult it.
     */
    private WebApkDownloadController mWebApkDownloadController = null;
    /**
     * When true, handleWifiDownload first checks for an APK recorded under mOriginUrl. If that
     * file is already downloaded, it opens the installer instead of downloading.
     */
    private boolean mHideDownloadUI = false;

    /**
     * Script URL handed to the StatisticsFactory request and resource hooks together with
     * embedJsCode.
     */
    private String specialJsEmbedUrl;

    /**
     * Evaluates navigation URLs against schema rules in ifHitSchemaRule. It is created once per
     * client.
     */
    private WebViewSchemaManager webViewSchemaManager;

    /**
     * Base constructor that every other constructor chains to. It reads the global cache switch
     * once, so later changes to WebViewController's setting reach this client only through
     * setCacheEnable.
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview) {
        this.mContext = mContext;
        this.mWebview = mWebview;
        startLoadStatistics = true;
        isCacheEnable = WebViewController.getInstance().isOpenCache();
        webViewSchemaManager = new WebViewSchemaManager();
    }

    /**
     * Adds a loading view that onPageFinished and onReceivedError show or hide against the
     * WebView.
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView) {
        this(mContext, mWebview);
        this.mLoadingView = loadingView;
    }

    /**
     * Adds the pull-to-refresh container, which is shown and hidden together with the WebView, and
     * the title view, which is passed to OldWebViewProtocol.
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle) {
        this(mContext, mWebview);
        this.mLoadingView = loadingView;
        this.mPullRefreshView = pullToRefreshView;
        this.tvTitle = tvTitle;
    }

    /**
     * @param loadingView         自研的内嵌webView加载布局容器，内部包含加载状态，错误页
     * @param pullToRefreshView   ptf刷新头，内部包含mWebview
     * @param tvTitle             头部标题
     * @param pageLoad            浏览类埋点
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad) {
        // Same wiring as the five-argument constructor, plus a browse statistics descriptor that
        // starts a session on the first page start.
        this(mContext, mWebview, loadingView, pullToRefreshView, tvTitle);
        this.pageLoad = pageLoad;
    }

    /**
     * @param loadingView         自研的内嵌webView加载布局容器，内部包含加载状态，错误页
     * @param pullToRefreshView   ptf刷新头，内部包含mWebview
     * @param tvTitle             头部标题
     * @param pageLoad            浏览类埋点
     * @param adPageLoad          点击类埋点
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad, AdPageLoadStatistics adPageLoad) {
        // Adds an ad statistics descriptor, which feeds the StatisticsFactory hooks and the
        // isLoadJs decision.
        this(mContext, mWebview, loadingView, pullToRefreshView, tvTitle);
        this.pageLoad = pageLoad;
        this.adpageLoad = adPageLoad;
    }

    /**
     * @param loadingView         自研的内嵌webView加载布局容器，内部包含加载状态，错误页
     * @param pullToRefreshView   ptf刷新头，内部包含mWebview
     * @param tvTitle             头部标题
     * @param pageLoad            浏览类埋点
     * @param adPageLoad          点击类埋点
     * @param embedJsCode         baseJS 行为控制JS
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad, AdPageLoadStatistics adPageLoad, int embedJsCode) {
        // Adds embedJsCode, which changes isLoadJs when adPageLoad is null and is passed to the
        // statistics hooks.
        this(mContext, mWebview, loadingView, pullToRefreshView, tvTitle);
        this.pageLoad = pageLoad;
        this.adpageLoad = adPageLoad;
        this.embedJsCode = embedJsCode;
    }

    /**
     * @param loadingView         自研的内嵌webView加载布局容器，内部包含加载状态，错误页
     * @param pullToRefreshView   ptf刷新头，内部包含mWebview
     * @param tvTitle             头部标题
     * @param pageLoad            浏览类埋点
     * @param adPageLoad          点击类埋点
     * @param embedJsCode         baseJS 行为控制JS
     * @param javascriptUrl       行为控制JS 依赖url
     */
    public QuavolixWebViewClient(Activity mContext, WebView mWebview, LoadingView loadingView, PullToRefreshLinearlayoutView pullToRefreshView, TextView tvTitle, PageLoadStatistics pageLoad, AdPageLoadStatistics adPageLoad, int embedJsCode, String javascriptUrl) {
        // Adds the script URL that the statistics hooks receive along with embedJsCode.
        this(mContext, mWebview, loadingView, pullToRefreshView, tvTitle);
        this.pageLoad = pageLoad;
        this.adpageLoad = adPageLoad;
        this.embedJsCode = embedJsCode;
        this.specialJsEmbedUrl = javascriptUrl;
    }

    /**
     * This string-URL overload just defers to the framework default. Only the request-based
     * overload enters interceptRequest.
     */
    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    @TargetApi(21)
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return interceptRequest(request.getUrl().toString(), view, request);
    }

    /**
     * Returns false when adpageLoad opens the bridge (openBridge == 1), or when adpageLoad is null
     * and embedJsCode is 1; otherwise it returns true. For example, with adpageLoad null and
     * embedJsCode 0 it returns true, so loadJs then injects only if isUrlCanLoadJs passes.
     */
    private boolean isLoadJs() {
        if (adpageLoad != null && adpageLoad.openBridge == 1) {
            return false;
        }
        if (adpageLoad != null || embedJsCode != 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for requests that must not go through the cache. These are empty or scheme-less
     * URLs, URLs containing imycache_off, an ajax query parameter that parses to 1, POST requests,
     * requests carrying an X-Requested-With header, and media URLs. With a null request only the
     * URL checks run, which is how regainInWhenNews calls it.
     */
    public static boolean isRejectUrl(String url, WebResourceRequest request) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return true;
        }

        if (url.contains("imycache_off")) {
            return true;
        }
        // For example, a query such as ajax=1 is rejected, while ajax=0, or an ajax value that
        // StringUtils.parseInt does not turn into 1, falls through to the later checks.
        Map<String, String> paramMap = WebViewUrlUitl.getParamMapByUri(uri);
        String ajaxStr = paramMap.get("ajax");
        if (ajaxStr != null) {
            int ajaxValue = StringUtils.parseInt(ajaxStr);
            if (ajaxValue == 1) {
                return true;
            }
        }
        // The method and header checks need the request object. Calls from the string-URL path
        // skip them.
        if (request != null) {
            String method = request.getMethod();
            if (method.equalsIgnoreCase("post")) {
                return true;
            }

            Map<String, String> requestHeaders = request.getRequestHeaders();
            String X_Requested_With = requestHeaders.get("X-Requested-With");
            //如果通过ajax请求过来的，则直接过滤掉
            if (X_Requested_With != null) {
                return true;
            }
        }
        if (WebViewUrlUitl.isMediaUrl(url)) {
            return true;
        }
        return false;
    }

    private WebResourceResponse interceptRequest(String url, WebView view, WebResourceRequest request) {
        Logger2.i(TAG, "web interceptRequest url:" + url);
        if (url != null && url.startsWith("file:///")) {
            Logger2.i(TAG, "file:///资源，不进行拦截");
            if (request == null) {
                return super.shouldInterceptRequest(view, url);
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }
        // The host mapping is applied before every later lookup, so the cache and mModuleCacheMap
        // are keyed on the mapped URL.
        url = HostConfig.applyHostMapping(url);
        Logger2.i(TAG, "==>switchHost转换后web interceptRequest url:" + url);


        WebResourceResponse response = null;
        try {
            // The statistics factory gets the first chance to answer. An exception there is logged
            // and treated as no response.
            response = ProtocolInterpreter.getDefault().create(StatisticsFactory.class).shouldInterceptRequest(url, adpageLoad, embedJsCode, specialJsEmbedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null) {
            return response;
        }
        try {
            if (mWebModule != null && mWebModule.isUseModule() && StringUtils.startsWith(url, "file://")) {
                WebResourceResponse resourceResponse = getWebResourceResponseFromString(url, url);
                if (resourceResponse != null) {
                    Logger2.debug(TAG, "加载模板的缓存");
                    return resourceResponse;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 检测webmodule的资源
        if (mWebModule != null && mWebModule.isUseModule() && request != null) {
            // 替换file:/// 请求，应用加速
            String headerReferrer = request.getRequestHeaders().get("Referer");
            if (!StringUtils.isNullOrEmpty(headerReferrer)) {
                if (StringUtils.startsWith(headerReferrer, "file://")) {
                    WebResourceResponse resourceResponse = getWebResourceResponseFromString(headerReferrer, url);
                    if (resourceResponse != null) {
                        Logger2.debug(TAG, "加载模板的缓存");
                        return resourceResponse;
                    }
                } else {
                    String targetUrl = mModuleCacheMap.get(url);
                    // A path found in the map skips WebModuleUtils. A null result is not stored,
                    // so the lookup is repeated on the next request for that URL.
                    if (StringUtils.isNullOrEmpty(targetUrl)) {
                        targetUrl = WebModuleUtils.getInstance().hasContainURL(mContext, headerReferrer, request.getUrl());
                        if (targetUrl != null) {
                            mModuleCacheMap.put(url, targetUrl);
                        }
                    }
                    if (targetUrl != null) {
                        WebResourceResponse resourceResponse = getResponseFromFile(url, targetUrl);
                        if (resourceResponse != null) {
                            Logger2.debug(TAG, "加载模板的缓存");
                            return resourceResponse;
                        }
                    }
                }
            }

        }
        // The web cache is consulted only while a module is active. canInterceptRequest filters
        // the request first, and anything it refuses goes to the framework default.
        if (mWebModule != null && mWebModule.isUseModule()) {

            if (!canInterceptRequest(url, request)) {
                if (request == null) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return super.shouldInterceptRequest(view, request);
                }
            }
            //处理拦截请求
            return handleInterceptRequest(url, view, request);
        }

        // No module is in use, so the WebView fetches the resource normally.
        if (request == null) {
            return super.shouldInterceptRequest(view, url);
        } else {
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Opens the path component of url as a file. For example, a URL whose path is
     * /data/x/index.css is read from /data/x/index.css. Parse or I/O exceptions yield null so the
     * caller falls through to the next source.
     */
    private WebResourceResponse getWebResourceResponseFromString(String headerReferrer, String url) {
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            WebResourceResponse resourceResponse = getResponseFromFile(url, path);
            if (resourceResponse != null) {
                return resourceResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file does not exist. Otherwise the opened stream goes into the
     * response, which the WebView then reads. The MIME type is derived from url, not from the file
     * path.
     */
    private WebResourceResponse getResponseFromFile(String url, String targetUrl) {
        File file = new File(targetUrl);
        if (file.exists()) {
            try {
                InputStream stream = new FileInputStream(file);
                return getResponseFromIn(url, stream);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    /**
     * When set, isUrlCanLoadJs allows script injection even for origins DomainManager does not
     * trust.
     */
    private boolean isForceLoadJs = false;

    /**
     * @param forceLoadJs 是否强制加载js
     */
    public void setForceLoadJs(boolean forceLoadJs) {
        isForceLoadJs = forceLoadJs;
    }

    public boolean isForceLoadJs() {
        return isForceLoadJs;
    }

    /**
     * Allows injection when mOriginUrl is null or trusted, contains open_oblatia_bridge=1, or
     * injection is forced. Otherwise it repeats the same checks against
     * CustomWebView.getFirstUrl(), where a null first URL also allows. A plain WebView with an
     * untrusted origin gets false, and so does any exception.
     */
    private boolean isUrlCanLoadJs() {
        try {
            String url = mOriginUrl;
            if (null == url || DomainManager.getInstance().isTrustedUrl(url)) {
                return true;
            } else if (url.contains("open_oblatia_bridge=1")) {
                return true;
            } else if (isForceLoadJs()) {
                return true;
            } else if (mWebview instanceof CustomWebView) {
                String lastUrl = ((CustomWebView) mWebview).getFirstUrl();
                if (null == lastUrl) {
                    return true;
                }
                if (DomainManager.getInstance().isTrustedUrl(lastUrl)) {
                    return true;
                } else if (lastUrl.contains("open_oblatia_bridge=1")) {
                    return true;
                } else if (isForceLoadJs()) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Injects when isLoadJs is false or isUrlCanLoadJs passes. It first evaluates a bootstrap that
     * defines window.hasQuavoLixURIBridge and runURIAction, which wraps path and params into a
     * JSON string for tlsj.callURIBridge. It then sets window.isAndroid and loads bridge.js from
     * assets through TaskGroupHelper, evaluating it in onFinish.
     */
    private void loadJs() {
        try {
            if (!isLoadJs() || isUrlCanLoadJs()) {
                String js = "var script = document.createElement('script');";
                js += "script.type = 'text/javascript';";
                js += "window.hasQuavoLixURIBridge = 1;";
                js += "function runURIAction(path, params) { var data = new Object(); data['path'] = path; data['params'] = params; tlsj.callURIBridge(JSON.stringify(data)); };";
                // The script element is appended only when document.body exists. runURIAction is
                // defined either way, because the whole string is evaluated as one script.
                js += "document.body && document.body.appendChild(script);";

                mWebview.evaluateJavascript("javascript:" + js, null);
                mWebview.evaluateJavascript("javascript:window.isAndroid=1;", null);
                TaskGroupHelper.addTaskWithMsg(mContext, "", new TaskGroupHelper.TaskCallback() {
                    @Override
                    public Object onExcute() {
                        // Returns the asset text, or whatever readAssetFile gives on failure.
                        // onFinish treats an empty result as "no bridge" and only logs.
                        String js = CacheUtils.readAssetFile(mContext.getApplicationContext(), "bridge.js");
                        Logger2.debug(TAG, "没有获取到asset  JS内容");
                        return js;
                    }

                    @Override
                    public void onFinish(Object object) {
                        String js = (String) object;
                        if (!StringUtils.isEmpty(js)) {
                            Logger2.debug(TAG, "开始加载JS");
                            mWebview.evaluateJavascript("javascript:" + js, null);
                            if (mFragment != null && mFragment instanceof WebViewFragment) {
                                WebViewFragment webViewFragment = (WebViewFragment) mFragment;
                                // The fragment's flag marks an onPageShow that could not be
                                // delivered yet. It is dispatched here, after bridge.js has run,
                                // and then cleared so it is sent only once.
                                if (webViewFragment.isPageShowEventNoSend) {
                                    OblaTiaJSBridgeUtil.getInstance().dispatchListener(mWebview, "onPageShow", "");
                                    webViewFragment.isPageShowEventNoSend = false;
                                }
                                // The more button is enabled only after a non-empty bridge script
                                // has been evaluated.
                                webViewFragment.setMoreButtonEnabled(true);
                            }
                        } else {
                            Logger2.debug(TAG, "发送异常了，获取js为空");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 分享统计
    private void pageShareStatistics(String url) {

        if (null == pageLoad) {
            return;
        }
        try {
            Map<String, String> queryMap = WebViewUrlUitl.getParamMap(Uri.parse(url));
            String params = queryMap.get("params");
            if (null != params) {
                JSONObject json = new JSONObject(params);
                if (json.has("type")) {
                    //type不为0时不统计
                    if (json.getInt("type") == 0) {
                        String shareFromUrl = json.getString("fromURL");
                        if (TextUtils.isEmpty(shareFromUrl)) {
                            return;
                        }
                        WebViewFragment.pageShareStatistics(pageLoad, shareFromUrl);
                    }
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Decides whether handleInterceptRequest may serve a resource from the cache. It requires
     * caching to be on and the request to be a GET that isRejectUrl lets through. The URL must not
     * be relative or on the ignore list, and it must be a resource URL. For an untrusted origin,
     * PrefetchResourcesTool must also approve it. Any exception means no interception.
     */
    public boolean canInterceptRequest(String url, WebResourceRequest request) {
        try {
            //如果开关是关闭的，直接返回
            if (!isCacheEnable) {
                return false;
            }

            // An imycache_off URL, like an ignore-listed URL below, turns caching off for this
            // client for all later requests, not only this one.
            if (url.contains("imycache_off")) {
                isCacheEnable = false;
                return false;
            } else if (url.startsWith("./")) {
                return false;
            }
            if (request != null) {
                String method = request.getMethod();
                if (!method.equalsIgnoreCase("get")) {
                    return false;
                }
            }
            if (WebViewController.getInstance().isInIgnoreCacheList(url)) {
                isCacheEnable = false;
                return false;
            }


            if (isRejectUrl(url, request)) {
                return false;
            }

            //不是资源文件
            if (!WebViewUrlUitl.isResUrl(url)) {
                return false;
            }
            //如果不是信任的域名
            String originUrl = mOriginUrl == null ? "" : mOriginUrl;
            boolean isThirdUrl = !DomainManager.getInstance().isTrustedUrl(originUrl);
            boolean needIntercept = PrefetchResourcesTool.getInstance().canInterceptRequest(originUrl, url);
            Logger2.debug(TAG, "canInterceptRequest " + " isThirdUrl : " + isThirdUrl + " , needIntercept : " + needIntercept + " , url : " + url);
            // Third-party pages are cached only for resources that the prefetch tool lists for
            // that origin.
            if (isThirdUrl && !needIntercept) {
                return false;
            }
            if (url.contains("imycache_on")) {
                // 无条件拦截
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the global cache config is off, and the WebView then loads normally.
     * Otherwise it normalizes the URL with interceptorUrl and reads the cache. On a miss it
     * downloads the resource unless isSkipCacheIfNotHit is set. Being offline is only logged, and
     * the download is still attempted.
     */
    public WebResourceResponse handleInterceptRequest(String url, WebView view, WebResourceRequest request) {
        try {
            if (!WebCacheHelper.getInstance().getConfig().enableCacheWebView) {
                return null;
            }
            InputStream in = null;
            String urlString = WebViewCacheManager.interceptorUrl(url);
            Context applicationContext = mContext.getApplicationContext();
            WebViewCacheManager webViewCallBack = WebViewCacheManager.getInstance(applicationContext);
            in = webViewCallBack.readCache(urlString);
            if (in == null) {
                Logger2.debug(TAG, "没有命中资源=>urlString : " + urlString);
                if (!isSkipCacheIfNotHit()) {
                    if (!NetworkUtils.isNetworkAvailable(applicationContext)) {
                        Logger2.debug(TAG, "cache is null And network fail," + "url=" + urlString);
                    }
                    Logger2.debug(TAG, "没有命中资源,进行下载=>>" + urlString);
                    in = regainIn(applicationContext, urlString);
                }

            } else {
                Logger2.debug(TAG, "有命中文件资源 url:" + urlString);
            }
            if (null == in) {
                // No stream means a fallback to the framework default. On the string path that
                // default receives the normalized urlString, not the original url.
                if (request == null) {
                    return super.shouldInterceptRequest(view, urlString);
                }
                return super.shouldInterceptRequest(view, request);
            } else {
                //如果是资源，则强制拦截，未命中的情况下下载替换
                return getResponseFromIn(urlString, in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delegates to regainInWhenNews. Both methods are public, so either can be overridden to
     * change what a cache miss does.
     */
    public InputStream regainIn(Context applicationContext, String urlString) {
        return regainInWhenNews(applicationContext, urlString);
    }

    /**
     * Returns null for URLs that isRejectUrl refuses, so the caller falls back to the network.
     * Otherwise it returns the stream from WebViewCacheManager.downloadForWebview.
     */
    public InputStream regainInWhenNews(Context context, String url) {
        if (isRejectUrl(url, null)) {
            return null;
        }
        //使用缓存策略，启用的情况下，直接下载，然后返回入流
        return WebViewCacheManager.getInstance(context).downloadForWebview(url);
    }

    /**
     * Builds a response whose MIME type is derived from the URL, with the charset fixed to UTF-8.
     * It adds Access-Control-Allow-Origin: * so scripts from any origin can read the locally
     * served body. The header map is created when the response has none.
     */
    public WebResourceResponse getResponseFromIn(String urlString, InputStream in) {
        Logger2.debug(TAG, "getResponseFromIn" + System.currentTimeMillis());
        Logger2.debug(TAG, "handleInterceptRequest 命中资源=>>" + urlString);
        String mimeType = WebViewUrlUitl.getMimeType(urlString);
        WebResourceResponse response = new WebResourceResponse(mimeType, "UTF-8", in);
        Map<String, String> responseHeaders = response.getResponseHeaders();
        if (null == responseHeaders) {
            responseHeaders = new HashMap<>();
            response.setResponseHeaders(responseHeaders);
        }
        responseHeaders.put("Access-Control-Allow-Origin", "*");
        return response;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Every resource load is also forwarded to the statistics factory, together with the
        // origin URL and embed settings.
        super.onLoadResource(view, url);
        //添加资源加载完成统计
        try {
            ProtocolInterpreter.getDefault().create(StatisticsFactory.class).onLoadResource(view, adpageLoad, embedJsCode, mOriginUrl, specialJsEmbedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to the WebView's own URL when mCurrentUrl is empty and a WebView is given.
     * Otherwise it returns mCurrentUrl, which may be null.
     */
    public String getCurrentUrl(WebView mWebView) {
        if (StringUtils.isEmpty(mCurrentUrl) && mWebView != null) {
            return mWebView.getUrl();
        }
        return mCurrentUrl;
    }

    /**
     * 首个url
     */
    private String firstJumpUrl = "";

    /**
     * 上一次的url
     */
    private String jumpUrl = "";

    public String getJumpUrl() {
        return jumpUrl;
    }

    /**
     * Runs after every page load, including failed ones. It updates jump tracking, the bottom bar
     * and CustomWebView state, EventBus registration and events, and the statistics session. It
     * then settles loading-view and WebView visibility, resets isError and injects the bridge.
     * Each section has its own try or guard, so a failure in one does not stop the statistics and
     * event steps.
     */
    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            Logger2.i(TAG, "==>onPageFinished currentUrl:" + url);
            // On the first finish it stores the activity's start URL, or this URL outside
            // WebViewActivity. Later finishes seed jumpUrl and track changes. For example,
            // finishes on A and then B set firstJumpUrl to A, then jumpUrl to A, and since B
            // differs, jumpUrl becomes B.
            if (StringUtils.isEmpty(firstJumpUrl)) {
                if (mContext != null && mContext instanceof WebViewActivity) {
                    Logger2.i(TAG, "==>onPageFinished 是WebViewActivity");
                    firstJumpUrl = ((WebViewActivity) mContext).getStartUrl();
                } else {
                    Logger2.e(TAG, "==>onPageFinished 不是WebViewActivity");
                    firstJumpUrl = url;
                }
            } else {
                if (StringUtils.isEmpty(jumpUrl)) {
                    jumpUrl = firstJumpUrl;
                }
                // The comparison ignores case, so a URL that differs only in letter case does not
                // count as a new page.
                if (!url.equalsIgnoreCase(jumpUrl)) {
                    Map<String, String> extra = new HashMap<>();
                    // 退出
                    extra.put("code", "4");
                    extra.put("url", jumpUrl);
                    Logger2.i(TAG, " lastUrl退出:" + jumpUrl);
                    Map<String, String> extra2 = new HashMap<>();
                    // 进入
                    extra2.put("code", "3");
                    extra2.put("url", url);
                    Logger2.i(TAG, " url进入:" + url);
                    jumpUrl = url;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //webModule=>updateBottomBar
        if (mWebViewBottomBarController != null && view != null) {
            mWebViewBottomBarController.updateBottomBarState(view.canGoBack(), view.canGoForward());
        }
        Logger2.i(TAG, "onPageFinished");

        if (mWebview instanceof CustomWebView) {
            ((CustomWebView) mWebview).setOnPageFinish(true);
        }

        // needLoadApi is an overridable hook. With the default true, a WebModule renders its API
        // data on every finished page.
        if (mWebModule != null && needLoadApi()) {
            Logger2.i(TAG, "onPageFinished 后执行loadApi进行渲染 WebModule loadApiWhenPageFinish");
            mWebModule.loadApiWhenPageFinish(mWebview);
        }
        //每次onPageFinished都去注册一次
        mWebview.requestFocus();
        // The isRegistered check matters because EventBus rejects registering the same subscriber
        // twice.
        if (null != mFragment && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(mFragment)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(mFragment);
        }
        // Posts one of two WebViewEvent codes depending on canGoBack, then always posts a third
        // code. Subscribers define what the codes mean.
        if (mWebview.canGoBack()) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewEvent(9));
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewEvent(10));
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new WebViewEvent(103));
        // Closes the session: it records the final URL, posts the end event, then drops pageLoad,
        // so onPageStarted will not open another session for this client.
        if (pageLoad != null && startLoadStatistics == false) {
            setUrls.add(url);
            endPageLoadStatistics();
            pageLoad = null;
            startLoadStatistics = true;
            setUrls.clear();
        }


        try {
            Logger2.i(TAG, "onPageFinished isError:" + isError);

            //判断是否使用了webmodule 并且apiModule是否含有数据
            boolean apiHasData = mWebModule != null ? mWebModule.getApiModule().hasData : false;
            Logger2.i(TAG, "onPageFinished apiHasData " + apiHasData);
            boolean isUseModule = mWebModule != null ? mWebModule.isUseModule() : false;

            isUseModule = isUseModule && apiHasData;
            Logger2.i(TAG, "onPageFinished isUseModule " + isUseModule);

            Logger2.i(TAG, "onPageFinished isFromWebPureProtocol " + isFromWebPureProtocol);


            if (!isUseModule) {
                //此时表示其他方式，使用webview加载网页（通常为直接访问web网页时调用）
                //网页加载完成
                if (!isFromWebPureProtocol) {
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                        Logger2.i(TAG, "onPageFinished 隐藏loadingView");
                    }
                }
                Logger2.i(TAG, "onPageFinished WebViewLoadingViewManager handle");
                Logger2.i(TAG, "onPageFinished isHandleLoadingView:" + isHandleLoadingView());
                WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(), isError, mLoadingView, url);
            } else {
                //使用webmodule加载网页
                if (!isFromWebPureProtocol) {
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                        Logger2.i(TAG, "onPageFinished 隐藏loadingView2");
                    }
                }
            }


            // The left close button is hidden after a successful load only when status-bar
            // optimization is disabled.
            if (StatusBarHelper.INSTANCE.isStatusBarOptimizationDisabled() && !isError && getIvLeftClose() != null) {
                getIvLeftClose().setVisibility(View.GONE);
            }


            // The WebView and the pull-to-refresh container mirror the loading view: visible when
            // it is hidden, gone when it is showing. With no loading view, their visibility is
            // left alone.
            if (null != mLoadingView && mLoadingView.getVisibility() != View.VISIBLE) {

                Logger2.i(TAG, "onPageFinished 因为loadingview没有显示，所以显示webview");
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
                if (null != mPullRefreshView) {
                    mPullRefreshView.setVisibility(View.VISIBLE);
                }
            } else if (null != mLoadingView) {

                if (mWebview != null) {
                    Logger2.i(TAG, "onPageFinished 因为loadingview正在显示，所以隐藏webview");
                    mWebview.setVisibility(View.GONE);
                }
                if (null != mPullRefreshView) {
                    mPullRefreshView.setVisibility(View.GONE);
                }
            }

            // The error flag is cleared at once when the disableWebViewErrorOpt switch is on.
            // Otherwise a Handler on the calling thread's looper clears it after 1000 ms, so
            // isError() still reports the failure during that second.
            if (isError) {
                boolean isDisable = DoorStore.getStatus(AppContextHolder.getContext(), "disableWebViewErrorOpt");
                if (isDisable) {
                    isError = false;
                } else {
                    //延时1秒后重置错误状态
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isError = false;
                        }
                    }, 1000);
                }
            }
            // Detail-page URLs recognized by DetailUrlUtils make updateRightShareTv request a
            // visible share text.
            if (DetailUrlUtils.isTaobaoDetailUrl(url)) {
                updateRightShareTv(View.VISIBLE);
            } else if (DetailUrlUtils.isTmallDetailUrl(url)) {
                updateRightShareTv(View.VISIBLE);
            } else {
                DetailUrlUtils.isTaobaoOrTmallUrl(url);
            }

            //about:blank 时不注入js
            if (!url.contains("about:blank")) {
                loadJs();
            }
            if (null != mWebview) {
                Logger2.i(TAG,
                        "webview是否显示:" + (mWebview.getVisibility() == View.VISIBLE) + " hashcode:" + mWebview.hashCode());
            }
            if (null != mPullRefreshView) {
                Logger2.i(TAG,
                        "mPullRefreshView是否显示:" + (mPullRefreshView.getVisibility() == View.VISIBLE) + " hashcode:" + mPullRefreshView
                                .hashCode());
            }
            Logger2.i(TAG,
                    "loadingview是否显示:" + (null != mLoadingView && mLoadingView.getVisibility() == View.VISIBLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the host in the pull label when enabled. The first non-empty URL opens a statistics
     * session while pageLoad exists, and every non-empty URL is added to the session's route.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (isShowHeaderHost && null != mPullRefreshView && StringUtils.isNotEmpty(url)) {
            Uri uri = Uri.parse(url);
            mPullRefreshView.setPullLabel(String.format(DynamicLangController.getPluginString(R.string.UIKit_QuavolixWebViewClient_string_3),
                    uri.getHost()));
        }
        if (null != pageLoad) {
            if (!TextUtils.isEmpty(url)) {
                if (startLoadStatistics == true) {
                    startLoadStatistics = false;
                    startPageLoadStatistics(url);
                }
                setUrls.add(url);
            }
        }
    }

    /**
     * loadSuccess is cleared first, so even the early share-scheme return below marks the session
     * as failed. That return leaves isError and the views untouched, and hands the URL to the
     * Router instead.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        loadSuccess = false;
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (StringUtils.isEmpty(failingUrl) == false) {
                if (failingUrl.contains("oblatia:///share/do")) {
                    Router.getInstance().handleUrl(failingUrl);
                    return;
                }
            }

            isError = true;

            Logger2.e(TAG, "onReceivedError errorCode:" + errorCode + " description：" + description + "   failingUrl: " + failingUrl);

            // Unlike onPageFinished, this check ignores whether the API module has data. Any
            // active module skips WebViewLoadingViewManager here.
            boolean isUseModule = mWebModule != null ? mWebModule.isUseModule() : false;
            Logger2.e(TAG, "onReceivedError isUseModule：" + isUseModule);
            //此时表示其他方式，使用webview加载网页（通常为直接访问web网页时调用）

            if (!isUseModule) {
                Logger2.e(TAG, "onReceivedError WebViewLoadingViewManager handle isHandleLoadingView：" + isHandleLoadingView());

                // An empty URL is passed because the failing URL is not needed by the manager in
                // this case.
                WebViewLoadingViewManager.getInstance().handle(mContext, isHandleLoadingView(), isShowLoadingViewIfNoNetwork(), isError, mLoadingView, "");
            }


            // Uses the same visibility mirroring as onPageFinished. When there is no loading view,
            // the else branch changes nothing.
            if (null != mLoadingView && mLoadingView.getVisibility() != View.VISIBLE) {

                Logger2.e(TAG, "onReceivedError 因为loadingView没显示，所以显示webview");
                if (mWebview != null) {
                    mWebview.setVisibility(View.VISIBLE);
                }
                if (null != mPullRefreshView) {
                    mPullRefreshView.setVisibility(View.VISIBLE);
                }
            } else {
                Logger2.e(TAG, "onReceivedError 因为loadingView正在显示，所以隐藏webview");
                if (null != mLoadingView) {
                    if (mWebview != null) {
                        mWebview.setVisibility(View.GONE);
                    }
                    if (null != mPullRefreshView) {
                        mPullRefreshView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When download UI is hidden, it first checks for an APK already downloaded for the origin
     * page and, if found, opens the installer and returns. It then returns if the controller is
     * mid-download or the file at url is already downloaded. On a non-Wi-Fi network it shows the
     * confirm dialog unless prompting is disabled for a URL already in download state. Otherwise
     * it downloads.
     */
    public void handleWifiDownload(String url) {
        if (mHideDownloadUI) {
            DownloadApkInfo info = DownloadManager.getInstance().getApkInfo(mOriginUrl);
            if (info != null) {
                if (info.isFileDownloaded()) {
                    // 已下载完成，直接打开安装页面
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    FileOpenUtils.setDataAndType(AppContextHolder.getContext(), intent, "application/vnd.android.package-archive", new File(info.getFilePath()), true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContextHolder.getContext().startActivity(intent);
                    return;
                } else if (TextUtils.equals(url, info.getDownloadUrl())) {
                    if (mWebApkDownloadController.getDownloadStatus() == 1 && url != null && url.contains(".apk")) {
                        ToastUtils2.showToastSafe(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
                    }
                }
            }
        }
        //正在下载不重新下载
        if (mWebApkDownloadController != null && mWebApkDownloadController.getDownloadStatus() != -1
                && mWebApkDownloadController.getDownloadStatus() != 3
                && mWebApkDownloadController.getDownloadStatus() != 2) {
            return;
        }
        if (StringUtils.isNotEmpty(url)) {
            DownloadApkInfo apkInfo = DownloadManager.getInstance().getApkInfo(url);
            //apkInfo不为空并且apkInfo的下载状态为已下载状态，不需要再去判断是否需要进行下载弹窗提示
            if (null != apkInfo && apkInfo.isFileDownloaded()) {
                return;
            }
        }
        if (!NetworkUtils.isWifiConnected(mContext)) {
            if (!isNotPromptWithAllowDownload || !mWebApkDownloadController.isDownloadState(url)) {
                showIsDownloadDialog(url);
                return;
            }
        }
        Logger2.i(TAG, "handleWifiDownload apkDownload URL:" + url);
        apkDownload(url);
    }

    /**
     * From API 33 the download starts without a storage check. Below that, WRITE_EXTERNAL_STORAGE
     * is checked or requested, and a denial ends silently with no download.
     */
    public void apkDownload(final String url) {
        if (Build.VERSION.SDK_INT >= 33) {
            Logger2.i(TAG, "apkDownload URL:" + url);
            startDownload(url);
        } else {
            boolean hasStoragePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (hasStoragePermission) {
                Logger2.i(TAG, "apkDownload URL:" + url);
                startDownload(url);

            } else {
                String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                PermissionManager.getInstance().requestPermissions(mContext, permission, new PermissionCallback() {
                    @Override
                    public void onDenied(String permission) {

                    }

                    @Override
                    public void onGranted() {
                        Logger2.i(TAG, "apkDownload URL:" + url);
                        startDownload(url);
                    }
                });


            }
        }
    }

    /**
     * Tags the download with type 1 and the origin page, and clears the controller's APK info with
     * null before queuing. Then it hands the URL to the WebView download manager and shows a hint
     * toast for .apk URLs.
     */
    public void startDownload(String url) {
        //加入到下载列表
        DownloadExtra extra = new DownloadExtra();
        extra.type = 1;
        extra.originUrl = mOriginUrl;
        if (mWebApkDownloadController != null) {
            mWebApkDownloadController.initDownloadApkInfo(null);
        }
        Logger2.i(TAG, "startDownload URL:" + url);
        WebViewController.getInstance().getWebViewDownloadManager().download(url, extra, getWebViewParamsExtra());
        if (url != null && url.contains(".apk")) {
            ToastUtils2.showToastSafe(mContext, mContext.getResources().getString(R.string.quavolix_download_hint));
        }
    }

    /**
     * With both isNotFinishWithPromptDialog and isShowWaitDownload set, it registers a listener
     * whose callback calls startDownload directly, without apkDownload's permission step. The
     * confirm dialog is shown in every case. OK goes to apkDownload, which skips the network
     * check, and Cancel does nothing.
     */
    private void showIsDownloadDialog(final String mUrl) {
        if (isNotFinishWithPromptDialog) {
            if (isShowWaitDownload) {
                mWebApkDownloadController.waitDownload(new WebApkDownloadController.WaitDownloadListener() {
                    @Override
                    public void startDownload() {
                        Logger2.i(TAG, "showIsDownloadDialog waitDownload URL:" + mUrl);
                        QuavolixWebViewClient.this.startDownload(mUrl);
                    }
                });
            }
        }
        ConfirmDialog dialogTips = new ConfirmDialog(mContext, com.oblatia.framework.ui.dynamiclang.DynamicLangController.getPluginString(R.string.UIKit_QuavolixWebViewClient_string_1),
                com.oblatia.framework.ui.dynamiclang.DynamicLangController.getPluginString(R.string.UIKit_QuavolixWebViewClient_string_2));
        dialogTips.setContentPadding(40, 0, 20, 20);
        dialogTips.setContentGravity(Gravity.LEFT);
        dialogTips.setButtonOkText(R.string.confirm);
        dialogTips.setButtonCancleText(R.string.cancel);
        dialogTips.setOnClickListener(new com.oblatia.framework.ui.widgets.dialog.ConfirmDialog
                .ConfirmDialogListener() {

            @Override
            public void onCancle() {
            }

            @Override
            public void onOk() {
                apkDownload(mUrl);
            }
        });
        dialogTips.show();
    }

    /**
     * If mOriginUrl is unset, it falls back to the WebView's original URL as the origin for rule
     * matching. Exceptions and a missing manager both mean no rule was hit.
     */
    public boolean ifHitSchemaRule(String url) {
        try {
            if (webViewSchemaManager != null) {
                String originUrl = mOriginUrl;
                if (originUrl == null) {
                    originUrl = mWebview.getOriginalUrl();
                }
                return webViewSchemaManager.ifHitSchemaRule(mContext, url, originUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each check in the order below may consume the URL by returning true: blank pages, the black
     * list, .apk downloads, the app Router (which also records share statistics),
     * OldWebViewProtocol, the share scheme, and schema rules. URLs that pass all of them load
     * normally. An exception anywhere also falls back to normal loading.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is recorded in the session route before any filtering, so consumed URLs appear
        // in url_routes too.
        if (null != pageLoad) {
            setUrls.add(url);
        }
        try {
            if (url.contains("about:blank")) {
                return true;
            }
            setCurrentUrl(url);
            Logger2.i(TAG, "---->shouldOverrideUrlLoading:" + url);
            //webviewManager开放的功能，可扩展url
            WebViewManager webViewManager = WebViewController.getInstance().getWebViewManager();
            if (webViewManager != null) {
                //url地址是否在黑名单中
                if (webViewManager.isInBlackList(url)) {
                    return true;
                }

            }
            if (url.contains(".apk")) {
                Logger2.i(TAG, "shouldOverrideUrlLoading handleWifiDownload URL:" + url);
                handleWifiDownload(url);
                return true;
            }
            try {
                if (Router.getInstance().handleUrl(url)) {
                    pageShareStatistics(url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            OldWebViewProtocol oldWebViewProtocol;
            oldWebViewProtocol = new OldWebViewProtocol(mContext, mWebview, mLoadingView, mPullRefreshView, tvTitle, mOriginUrl);
            //特殊的协议，协议转换
            boolean overrideUrl = oldWebViewProtocol.handleShouldOverrideUrl(mContext, url);
            if (!overrideUrl) {
                Logger2.debug(TAG, "---->shouldOverrideUrlLoading：" + overrideUrl);
                return true;
            }


            // The whole URL is decoded and, together with the current page URL, passed through
            // EcoAliTaejs into a WebViewDO for the share listener. A decoding failure still
            // returns true, so the share URL is never loaded.
            if (!TextUtils.isEmpty(url) && url.contains("meiyouecoshare:///")) {
                String shareUrl = null;
                try {
                    shareUrl = URLDecoder.decode(url, "UTF-8");
                    WebViewDO wvdo = new WebViewDO();
                    wvdo.setUrl(view.getUrl());
                    wvdo.setObject(EcoAliTaejs.addItemIdAndOther(shareUrl, view.getUrl()));
                    WebViewListener webViewListener = WebViewController.getInstance().getWebViewListener();
                    if (webViewListener != null) {
                        webViewListener.handleClickShare(mContext, wvdo);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                if (ifHitSchemaRule(url)) {
                    Logger2.debug(TAG, "命中拦截规则，return true:" + url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.shouldOverrideUrlLoading(view, url);

    }

    public WebViewParamsExtra getWebViewParamsExtra() {
        return webViewParamsExtra;
    }

    public void setBShowShare(boolean bShare) {
        this.bShowShare = bShare;
    }

    public void setWebViewParamsExtra(WebViewParamsExtra extra) {
        this.webViewParamsExtra = extra;
    }

    public boolean isError() {
        return isError;
    }

    public void setIsError(boolean error) {
        isError = error;
    }

    public void setIsShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public void setIvLeftClose(ImageView ivLeftClose) {
        this.ivLeftClose = ivLeftClose;
    }

    public ImageView getIvLeftClose() {
        return ivLeftClose;
    }

    /**
     * Kept for callers; it has no effect.
     */
    @Deprecated
    public void setNeedToastWithoutNetWork(boolean show) {

    }

    public String getOriginUrl() {
        return mOriginUrl;
    }

    public void setOriginUrl(String url) {
        mOriginUrl = url;
    }

    public void setRightTv(TextView tv) {
        mRightTv = tv;
    }

    public void setRightIv(ImageView iv) {
        ivRightMore = iv;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void setCurrentUrl(String url) {
        if (StringUtils.isEmpty(mCurrentUrl) == false) {
            if (mCurrentUrl.startsWith("http")) {
                mCurrentUrl = url;
            }
        }
    }


    /**
     * 更新分享按钮
     */

    private void updateRightShareTv(int flag) {
        if (!isShowMore) {
            if ((null != mRightTv) && bShowShare) {
                mRightTv.setVisibility(flag);
            } else {
                if ((null != mRightTv) && !bShowShare) {
                    mRightTv.setVisibility(View.GONE);
                }
            }
        }

    }

    public boolean isNeedClearHistory() {
        return needClearHistory;
    }

    public void setNeedClearHistory(boolean needClearHistory) {
        this.needClearHistory = needClearHistory;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Logger2.debug(TAG, "doUpdateVisitedHistory:" + url + "==>isReload:" + isReload);
        // The flag is reset before clearing, so only the history update right after
        // setNeedClearHistory(true) wipes the back/forward list.
        if (isNeedClearHistory()) {
            setNeedClearHistory(false);
            view.clearHistory();
        }
    }

    /**
     * 页面开始加载统计
     *
     * @param url
     */
    private void startPageLoadStatistics(String url) {
        if (null != pageLoad) {
            if (!TextUtils.isEmpty(url)) {
                JSONArray allArray = new JSONArray();

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("position", pageLoad.position);
                    jsonObject.put("ordinal", pageLoad.ordinal);
                    jsonObject.put("plan_id", pageLoad.planid);
                    jsonObject.put("extraparam", pageLoad.getExtraParam());
                    jsonObject.put("type", "start");
                    jsonObject.put("landing_url", url);
                } catch (JSONException e) {
                }
                allArray.put(jsonObject);

                org.greenrobot.eventbus.EventBus.getDefault().post(new WebStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, allArray.toString()));

            }
        }
    }

    /**
     * 页面加载结束统计
     */

    private void endPageLoadStatistics() {
        if (null != pageLoad) {

            int status = loadSuccess ? 1 : 0;
            JSONArray allArray = new JSONArray();

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("position", pageLoad.position);
                jsonObject.put("ordinal", pageLoad.ordinal);
                jsonObject.put("plan_id", pageLoad.planid);
                jsonObject.put("extraparam", pageLoad.getExtraParam());
                jsonObject.put("status", status);
                jsonObject.put("type", "end");

                String landingString = null;
                JSONArray json = new JSONArray();
                for (Iterator it = setUrls.iterator(); it.hasNext(); ) {
                    landingString = (String) it.next();
                    json.put(landingString);
                }
                if (landingString != null) {
                    jsonObject.put("landing_url", landingString);
                }
                jsonObject.put("url_routes", json);
            } catch (JSONException e) {
            }
            allArray.put(jsonObject);
            org.greenrobot.eventbus.EventBus.getDefault().post(new WebStatisticsEvent(WebViewStatisticsType.PAGE_LOAD, allArray.toString()));
        }
    }


    public void setWebViewBottomBarController(WebViewBottomBarController controller) {
        mWebViewBottomBarController = controller;
    }

    public void setWebApkDownloadController(WebApkDownloadController apkDownloadController) {
        mWebApkDownloadController = apkDownloadController;
    }

    public boolean isSkipCacheIfNotHit() {
        return isSkipCacheIfNotHit;
    }

    public void setSkipCacheIfNotHit(boolean skipCacheIfNotHit) {
        isSkipCacheIfNotHit = skipCacheIfNotHit;
    }


    public boolean isShowLoadingViewIfNoNetwork() {
        return isShowLoadingViewIfNoNetwork;
    }

    public void setShowLoadingViewIfNoNetwork(boolean showLoadingViewIfNoNetwork) {
        isShowLoadingViewIfNoNetwork = showLoadingViewIfNoNetwork;
    }

    public boolean isShowWaitDownload() {
        return isShowWaitDownload;
    }

    public void setShowWaitDownload(boolean showWaitDownload) {
        isShowWaitDownload = showWaitDownload;
    }

    public boolean isHandleLoadingView() {
        return isHandleLoadingView;
    }

    public void setHandleLoadingView(boolean handleLoadingView) {
        isHandleLoadingView = handleLoadingView;
    }

    public void setShowHeaderHost(boolean showHeaderHost) {
        isShowHeaderHost = showHeaderHost;
    }

    public void setWebModule(WebModule webModule) {
        this.mWebModule = webModule;
    }

    /**
     * This is the only way to turn caching back on after canInterceptRequest switched it off.
     */
    public void setCacheEnable(boolean cacheEnable) {
        isCacheEnable = cacheEnable;
    }

    public boolean isNotPromptWithAllowDownload() {
        return isNotPromptWithAllowDownload;
    }

    public void setNotPromptWithAllowDownload(boolean notPromptWithAllowDownload) {
        isNotPromptWithAllowDownload = notPromptWithAllowDownload;
    }

    public boolean isNotFinishWithPromptDialog() {
        return isNotFinishWithPromptDialog;
    }

    public void setNotFinishWithPromptDialog(boolean notFinishWithPromptDialog) {
        isNotFinishWithPromptDialog = notFinishWithPromptDialog;
    }

    /**
     * 是否在onPageFinished后执行loadApi
     *
     * @return
     */
    protected boolean needLoadApi() {
        return true;
    }

    /**
     * When true, onPageFinished leaves the loading view as it is instead of hiding it.
     */
    public void setIsFromWebPureProtocol(boolean isFromWebPureProtocol) {
        this.isFromWebPureProtocol = isFromWebPureProtocol;
    }

    /**
     * Enables the already-downloaded check against mOriginUrl at the start of handleWifiDownload.
     */
    public void setHideDownloadUI(boolean hideDownloadUI) {
        this.mHideDownloadUI = hideDownloadUI;
    }
}
