/*
 * Loads the HTML of a local web module into a CustomWebView in two steps. The file is read on a
 * TaskManager worker thread, and the web view load is posted to the main thread.
 * requestWebModuleHtml reads the module's index file, or its "-cache.html" copy, into memory and
 * builds a base URL for it. requestWebModuleOnlyFileHtml loads a file path directly as a URL,
 * adding the query of the given url to it. The fields are written on the worker thread and read on
 * the main thread, where loadData can also consume the pending HTML.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.oblatia.framework.ui.webview.module.WebModuleUtils;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.io.File;
import java.util.HashMap;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class WebHtmlModule {

    /**
     * Set before any file is read, so it changes even when the read later fails.
     */
    private String mCurrentHtmlDataPath;
    /**
     * Pending HTML. It is cleared after one load, so whichever of loadData or the request's own
     * main-thread step runs first loads it, and the other does nothing.
     */
    private String mIndexData;
    private String mWebbaseUrl;
    /**
     * Set by requestWebModuleHtml and true only when the "-cache.html" file existed and was read
     * instead of the index file.
     */
    private boolean mHasCache;
    private static final String TAG = "WebHtmlModule-WebModule";

    public boolean hasCache() {
        return mHasCache;
    }

    public String getCurrentHtmlDataPath() {
        return mCurrentHtmlDataPath;
    }

    /**
     * webview执行加载html
     */
    public void loadData(final CustomWebView webView) {
        //模块化加载流程，全部在主线程中执行
        Handler handler = new Handler(Looper.getMainLooper());
        // Posting to the front of the queue makes the load run before any other pending
        // main-thread messages.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // With a null or invalid view nothing happens, and the pending HTML stays stored
                // for a later call.
                if (webView != null && webView.isValid()) {
                    if (mIndexData != null && mWebbaseUrl != null) {
                        Logger2.debug("WebModule", "WebHtmlModule loadData is execute");
                        webView.loadDataWithBaseURL(mWebbaseUrl, mIndexData, "text/html", "UTF-8", null);
                        mIndexData = null;
                    }
                }
            }
        });
    }

    /**
     * 请求模块化html
     *
     * @param url        函数的入参用于加载的baseUrl传参
     * @param moduleName 请求的模块化webViewModule 名字
     * @param index      模块化下的资源版本文件夹下相对路径
     */
    public void requestWebModuleHtml(final Context context, final String url, final String moduleName, final String index, final WebModuleLoadCallback callback) {
        // Runs on a worker task named by the current time in milliseconds, so this method returns
        // before any file is read.
        TaskManager.getInstance().submitRunnable(String.valueOf(System.currentTimeMillis()), new Runnable() {
            @Override
            public void run() {
                try {
                    Logger2.info(TAG, "requestWebModuleHtml url:" + url + " moduleName:" + moduleName + " index:" + index);
                    Uri uri = Uri.parse(url);
                    //获取模块化根目录
                    String webModuleDir = WebModuleUtils.getInstance().getWebModuleDir(context, moduleName);
                    // index is relative to the module root. For example, root D and index
                    // "v1/index.html" give "D/v1/index.html".
                    mCurrentHtmlDataPath = webModuleDir + File.separator + index;
                    File htmlFile = new File(mCurrentHtmlDataPath);
                    mHasCache = false;
                    //获取缓存index文件路径
                    File htmlCacheFile = new File(mCurrentHtmlDataPath + "-cache.html");
                    if (htmlCacheFile.exists()) {
                        mHasCache = true;
                        htmlFile = htmlCacheFile;
                    }
                    //使用Okio读取文件内容
                    Source source = Okio.source(htmlFile);
                    BufferedSource bufferedSource = Okio.buffer(source);
                    // Reads the whole file into memory as UTF-8.
                    String htmlData = bufferedSource.readUtf8();
                    if (htmlData == null) {
                        Logger2.error(TAG, "requestWebModuleHtml\u8bfb\u53d6\u6587\u4ef6\u5185\u5bb9\u4e3a\u7a7a");
                        return;
                    }
                    mIndexData = htmlData;

                    Logger2.info(TAG, "requestWebModuleHtml \u8bfb\u53d6html\u5b8c\u6210");
                    //mywtb_fileonly为1时使用本地文件路径作为baseUrl
                    String webbaseurl = url;
                    boolean fileOnly = StringUtils.isEqual(uri.getQueryParameter("mywtb_fileonly"), "1");
                    if (fileOnly) {
                        webbaseurl = "file://" + uri.getHost() + htmlFile.getAbsolutePath();
                        String query = uri.getEncodedQuery();
                        if (!StringUtils.isEmpty(query)) {
                            webbaseurl += "?" + query;
                        }
                    }
                    if (StringUtils.isEqual(webbaseurl, "?")) {
                        webbaseurl = webbaseurl + "&mywtb_loading=1";
                    } else {
                        webbaseurl = webbaseurl + "?mywtb_loading=1";
                    }
                    // The HTML and the base URL are both stored before the main-thread step is
                    // posted, so loadData can also use them.
                    mWebbaseUrl = webbaseurl;
                    //模块化加载流程，全部在主线程中执行
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // The view is asked from the callback only when the main-thread
                                // step runs, not when the request starts.
                                CustomWebView webView = callback.getWebView();
                                if (webView != null) {
                                    if (webView.isValid()) {
                                        if (mIndexData != null && mWebbaseUrl != null) {
                                            Logger2.info(TAG, "requestWebModuleHtml \u6267\u884c\u52a0\u8f7dhtml");
                                            webView.loadDataWithBaseURL(mWebbaseUrl, mIndexData, "text/html", "UTF-8", null);
                                            mIndexData = null;
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a missing file, is only printed. No load is posted, and
                    // any HTML stored earlier stays pending.
                    e.printStackTrace();
                }
            }
        });
    }

    public void requestWebModuleOnlyFileHtml(final Context context, final String url, final String htmlFilePath, final HashMap header, final WebModuleLoadCallback callback) {
        TaskManager.getInstance().submitRunnable(String.valueOf(System.currentTimeMillis()), new Runnable() {
            @Override
            public void run() {
                try {
                    // The file path itself becomes the URL, and no file is read here.
                    mCurrentHtmlDataPath = htmlFilePath;
                    String path = mCurrentHtmlDataPath;
                    String query = null;
                    if (!StringUtils.isBlank(url)) {
                        Uri uri = Uri.parse(url);
                        query = uri.getEncodedQuery();
                    }
                    if (!StringUtils.isBlank(query)) {
                        //url问号拼接判断
                        if (path.contains("?")) {
                            path = path + "&" + query + "&mywtb_loading=1";
                        } else {
                            path = path + "?" + query + "&mywtb_loading=1";
                        }
                    } else {
                        //url问号拼接判断
                        if (path.contains("?")) {
                            path = path + "&mywtb_loading=1";
                        } else {
                            path = path + "?mywtb_loading=1";
                        }
                    }
                    final String tempUrl = path;
                    //模块化加载流程，全部在主线程中执行
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                CustomWebView webView = callback.getWebView();
                                if (webView != null) {
                                    if (webView.isValid()) {
                                        Logger2.info(TAG, "requestWebModuleOnlyFileHtml \u6267\u884c\u52a0\u8f7dhtml:" + tempUrl);
                                        // Extra request headers are passed along only when a
                                        // header map was given.
                                        if (header != null) {
                                            webView.loadUrl(tempUrl, header);
                                        } else {
                                            webView.loadUrl(tempUrl);
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
