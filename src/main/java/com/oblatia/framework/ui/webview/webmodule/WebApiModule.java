/*
 * Fetches the JSON data behind an H5 page and pushes it into a WebView by evaluating JavaScript.
 * requestWebModuleApi runs on a TaskManager worker. It may first read a stored copy keyed by the
 * origin API plus the H5 URL's hash. It then sends a GET to the current API, stores a successful
 * body under the same key, and hands each result to coverData. coverData keeps the latest string
 * in mData and injects it only when the page has finished loading; loadData and loadCache inject
 * later on request. The origin API, the current API and the H5 URL must be set before a request.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.ui.http.HostConfig;
import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.webview.util.WebViewJSUtil;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

public class WebApiModule {
    private static final String TAG = "WebApiModule-WebModule";
    /**
     * 用于判断数据是否有效
     */
    public boolean hasData = true;
    public WebView mWebView;
    /**
     * Volatile because the request worker writes it while loadData may read it from another
     * thread.
     */
    public volatile String mData; // api 返回数据
    public String mH5Url; // h5的地址Url也是相对地址
    public String mOrginApi; // 原始的api地址
    public String mCurrentApi; // 根据环境，重新生成的api
    /**
     * Tells whether mData came from the stored copy; this flag goes to the page through
     * gernateWebInfoData.
     */
    private boolean isCacheData;//当前数据是否是缓存
    /**
     * Set once fresh network data has actually been injected into a finished page. Nothing in this
     * class sets it back to false.
     */
    private boolean isLoadedApiNewData = false; // 当前界面是否有用到最新的api数据

    private WebModuleApiCallback mWebModuleApiCallback;

    /**
     * 设置H5对应的前置地址
     */
    public void setOriginApi(String url) {
        mOrginApi = url;
    }

    /**
     * 设置H5地址
     */
    public void setH5(String url) {
        mH5Url = url;
    }

    /**
     * 设置API地址
     */
    public void setApi(String url) {
        mCurrentApi = url;
    }

    /**
     * 设置 WebView
     */
    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void setApiCallBack(WebModuleApiCallback callback) {
        this.mWebModuleApiCallback = callback;
    }

    /**
     * 准备数据
     */
    private synchronized void coverData(String data, WebModuleLoadCallback callback, boolean isCacheData) {
        // Identical data is neither stored nor injected, so a network reply equal to the cached
        // copy triggers no JS call and leaves isCacheData unchanged. Synchronized so that
        // overlapping requests cannot interleave their updates of mData and the flags.
        if (!StringUtils.isEqual(data, mData)) {
            mData = data;
            this.isCacheData = isCacheData;
            Logger2.info("WebApiModule-WebModule", "WebApiModule coverData set isCacheData = " + isCacheData);
            //如果已经加载完毕需要执行一次
            if (callback != null) {
                CustomWebView webView = callback.getWebView();
                // Data that arrives before the page finishes is only stored. It reaches the page
                // later only through loadData.
                if (webView != null && webView.isOnPageFinish()
                        && mData != null) {
                    if (isCacheData == false) {
                        isLoadedApiNewData = true;
                        Logger2.info("WebApiModule-WebModule", "WebApiModule cover data isLoadedApiNewData = true");
                    }
                    Logger2.info("WebApiModule-WebModule", "WebApiModule cover data is execute 执行api数据填充:" + mData + " isCacheData：" + isCacheData);
                    loadJS(webView, WebViewJSUtil.getLoadDataJsString(mData, WebModuleUtils.gernateWebInfoData(isCacheData, 0)));
                } else {
                    if (webView != null) {
                        Logger2.error("WebApiModule-WebModule", "WebApiModule cover data 不符合条件，没有填充 isOnPageFinish:" + webView.isOnPageFinish());
                    } else {
                        Logger2.error("WebApiModule-WebModule", "WebApiModule cover data 不符合条件，没有填充");
                    }
                }
            }
        } else {
            Logger2.info("WebApiModule-WebModule", "WebApiModule cover data  数据一样，无需执行js");
        }
        // hasData ends up false only when the data is empty or "{}" and no finished page is
        // available. With a finished page it is true even for "{}".
        if ((TextUtils.isEmpty(mData) || mData.equalsIgnoreCase("{}"))
                && (callback == null || callback.getWebView() == null || !callback.getWebView().isOnPageFinish())) {
            hasData = false;
        } else {
            hasData = true;
        }
    }

    private Handler mainHandler;

    /**
     * Created lazily on the main looper, because evaluateJavascript has to run on the UI thread.
     */
    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Posts at the front of the main queue so the data injection runs before other pending UI
     * work. mWebView is read when the task runs, so a view swapped in during the wait gets the
     * script.
     */
    private void loadJS(final String jsString) {
        if (jsString == null) {
            return;
        }
        Logger2.info("WebApiModule-WebModule", "==>loadJS");
        // 需要加到最前面
        getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                WebView webView = mWebView;
                if (webView != null) {
                    webView.evaluateJavascript(jsString, null);
                }
            }
        });
    }

    /**
     * Same as the other overload, but targets the view captured at post time instead of mWebView.
     */
    private void loadJS(final CustomWebView webView, final String js) {
        if (js == null || webView == null) {
            return;
        }
        // 需要加到最前面
        getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(js, null);
                }
            }
        });
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean isLoadedApiNewData() {
        return isLoadedApiNewData;
    }

    /**
     * 加载缓存数据
     */
    public void loadCache(Context cxt) {
        // The key is the origin API string followed by the decimal hash of the H5 URL, the same
        // key that requestWebModuleApi reads and writes. With no stored copy, "{}" is injected and
        // flagged as cache data.
        String data = FileStorage.getString(mOrginApi + mH5Url.hashCode(), cxt);
        if (data == null) {
            data = "{}";
        }
        if (mWebView != null) {
            Logger2.debug("WebModule", "WebApiModule loadData is execute");
            loadJS(WebViewJSUtil.getLoadDataJsString(data, WebModuleUtils.gernateWebInfoData(true, 0)));
        }
    }

    public void loadData() {
        // Injects the last data stored by coverData, using the console-logging script variant and
        // its cache flag. Nothing happens until coverData has stored something.
        if (mWebView != null && mData != null) {
            Logger2.info("WebApiModule-WebModule", "loadData isCacheData：" + isCacheData);
            loadJS(WebViewJSUtil.getLoadDataJsStringWithConsole(mData, WebModuleUtils.gernateWebInfoData(isCacheData, 0)));
        } else {
            Logger2.info("WebApiModule-WebModule", "loadData mData is null or webview is null");
        }
    }

    public void requestWebModuleApi(Context context, final boolean useCache, final WebModuleLoadCallback callback) {
        requestWebModuleApi(context, useCache, callback, false);
    }

    public void requestWebModuleApi(final Context context, final boolean useCache, final WebModuleLoadCallback callback, final boolean justUseCache) {
        // 如果没有前置地址不能加载
        if (StringUtils.isNull(mOrginApi) || StringUtils.isNull(mCurrentApi)) {
            if (mWebModuleApiCallback != null) {
                mWebModuleApiCallback.onApiFail();
            }
            Logger2.error("WebApiModule-WebModule", "requestWebModuleApi fail because of mCurrentApi：" + mCurrentApi + " mOrginApi：" + mOrginApi);
            return;
        }
        // The task name carries the current time, so each call is a separate submission. Every
        // step below runs off the main thread.
        TaskManager.getInstance().submitRunnable(String.valueOf("WebApiModule" + System.currentTimeMillis()), new Runnable() {
            @Override
            public void run() {
                try {
                    String data = null;
                    String apiData = null;
                    // 加载缓存数据
                    if (useCache) {
                        Logger2.error("WebApiModule-WebModule", "requestWebModuleApi 使用缓存数据");
                        data = FileStorage.getString(mOrginApi + mH5Url.hashCode(), context);
                        if (data != null) {
                            Logger2.info("WebApiModule-WebModule", "requestWebModuleApi 获取到缓存 isCacheData=true");
                            // 准备数据
                            coverData(data, callback, true);
                            if (mWebModuleApiCallback != null) {
                                mWebModuleApiCallback.onCacheFinish(mH5Url, data);
                            }
                            // With justUseCache, a cache hit ends the task here, so onApiFinish is
                            // not called. A cache miss still goes to the network.
                            if (justUseCache) {
                                Logger2.info("WebApiModule-WebModule", "requestWebModuleApi 仅仅使用缓存，接下来不请求网络");
                                return;
                            }
                        } else {
                            Logger2.info("WebApiModule-WebModule", "requestWebModuleApi 获取缓存数据为空，接下来请求网络");
                        }
                    }
                    // 接下来用于加载接口数据
                    Uri mCurrentApiUri = Uri.parse(HostConfig.applyEnvironmentHost(mCurrentApi));
                    String apiBaseUrl = mCurrentApiUri.getScheme() + "://" + mCurrentApiUri.getHost();
                    String api = null;
                    if (!StringUtils.isEmpty(mCurrentApiUri.getPath())) {
                        api = mCurrentApiUri.getPath();
                    }
                    String query = mCurrentApiUri.getEncodedQuery();
                    if (!StringUtils.isEmpty(query)) {
                        api += "?" + query;
                    }
                    //去除首位的/
                    if (StringUtils.startsWith(api, "/")) {
                        api = api.substring(1, api.length());
                    }
                    try {
                        HttpResult httpResult = Mountain.newInstance(apiBaseUrl, null)
                                .newRequest().method("GET")
                                .path(api).build().execute();
                        if (httpResult != null) {
                            int status = httpResult.getRawResponse().code();
                            // Any status from 200 to 400 inclusive counts as success. Other codes
                            // and thrown errors leave apiData null.
                            if (status >= 200 && status <= 400) {
                                apiData = httpResult.getBody();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 1、如果接口请求到数据,准备下数据
                    if (apiData != null) {
                        // Only a successful network body overwrites the stored copy, and it does
                        // so before it is injected.
                        FileStorage.saveString(mOrginApi + mH5Url.hashCode(), apiData, context);
                        Logger2.info("WebApiModule-WebModule", "请求接口返回了，执行coverData isCacheData=false");
                        // 准备数据，只有接口数据和缓存数据不同才进行填充，否则不进行js调用
                        coverData(apiData, callback, false);
                        // 2、如果接口数据为空，缓存数据也没有，则直接用 "{}" 进行占位
                    } else if (useCache) {
                        // When the network returned nothing and no data has been stored yet, "{}"
                        // is used as a placeholder. With useCache false, a failed request injects
                        // nothing.
                        if (mData == null) {
                            Logger2.info("WebApiModule-WebModule", "请求接口返回空，执行coverData {} isCacheData=false");
                            coverData("{}", callback, false);
                        }
                    }
                    // 3、接口同步请求完成后，通知执行 onAPIFinish 方法
                    if (mWebModuleApiCallback != null) {
                        // data is the cached string, or null when the cache was skipped or empty.
                        // apiData is null when the request failed.
                        mWebModuleApiCallback.onApiFinish(mH5Url, data, apiData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
