/*
 * Makes a hidden WebView fetch the resources of queued URLs. addToPreload appends a URL to a
 * static list and sends a start message to a main-looper Handler, which works through the list one
 * entry at a time using a static index. For each URL, loadResources asks a prefetch endpoint on a
 * background task for the page's resource list. It turns that list into an HTML page of link and
 * img tags and posts it back as MSG_LOAD_RESOURCE. loadHtml renders that page in a lazily created
 * CustomWebView whose onPageFinished sends MSG_LOAD_NEXT. Once the list is exhausted, the WebView
 * is destroyed after ten idle seconds unless new work arrives first.
 */
package com.oblatia.framework.ui.webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.AppContextHolder;

import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.common.http.mountain.HttpResult;
import com.oblatia.sdk.common.http.mountain.Mountain;
import com.oblatia.sdk.common.task.TaskManager;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.wrapper.task.NetworkRunnable;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * WebView预加载Manager
 */
public class WebViewPreloadManager {


    private static final String TAG = "WebViewPreloadManager";
    private static WebViewPreloadManager instance;

    /**
     * Created in loadHtml and nulled by destoryWebviewRunnable; both run on the main looper
     * through mHandler, so they never overlap.
     */
    private CustomWebView mWebView;

    // 预加载访问url列表
    private static Vector<String> mPreloadList = new Vector<String>();
    /**
     * Points at the next entry to load. Earlier entries stay in the list, so addToPreload keeps
     * rejecting URLs that have already been processed.
     */
    private static int loadIndex = 0;

    // 空闲10秒，释放webview持有资源
    private static final int TIME_DESTORY_WEBVIEW_DELAY = 10 * 1000;

    // cache first
    private boolean mCacheFirst = true;
    /**
     * Set when a walk starts and cleared only when the index reaches the end of the list, so a
     * second start message cannot begin a parallel walk.
     */
    private boolean isRunning = false;

    private static final int MSG_LOAD_START = 0x00;
    private static final int MSG_LOAD_NEXT = 0x01;
    private static final int MSG_LOAD_FAILD = 0x02;
    private static final int MSG_LOAD_RESOURCE = 0x03;

    /**
     * Bound to the main looper, so every WebView call made from these messages happens on the UI
     * thread, which WebView requires.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case MSG_LOAD_START:
                        if (!isRunning) {
                            isRunning = true;
                            // Cancels a pending teardown so the new walk reuses the existing
                            // WebView.
                            mHandler.removeCallbacks(destoryWebviewRunnable);
                            mHandler.sendEmptyMessage(MSG_LOAD_NEXT);
                        }
                        break;
                    case MSG_LOAD_NEXT:
                        // The list size is read on every step, so URLs added during a walk are
                        // picked up by that same walk.
                        if (loadIndex < mPreloadList.size()) {
                            // 如果存在多个需要分步预加载
                            loadResources(mPreloadList.get(loadIndex));
                            loadIndex++;
                        } else {
                            mHandler.postDelayed(destoryWebviewRunnable,
                                    TIME_DESTORY_WEBVIEW_DELAY);
                            isRunning = false;
                        }
                        break;
                    case MSG_LOAD_FAILD:
                        // loadIndex was already advanced past the failed URL, so it steps back and
                        // removes that entry. The next message then loads whatever slid into its
                        // slot. For example, with [a, b, c], a failure on a leaves index 0 and [b,
                        // c], and b loads next.
                        loadIndex--;
                        mPreloadList.remove(loadIndex);
                        mHandler.sendEmptyMessage(MSG_LOAD_NEXT);
                        break;
                    case MSG_LOAD_RESOURCE:
                        loadHtml((String) msg.obj);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Synchronized so concurrent first calls cannot create two managers.
     */
    public static synchronized WebViewPreloadManager getInstance() {
        if (instance == null) {
            instance = new WebViewPreloadManager();
        }
        return instance;
    }

    private void loadHtml(String html) {
        Logger2.debug(TAG, "loadHtml:" + html);
        // Cancels a pending teardown in case one was queued between steps.
        mHandler.removeCallbacks(destoryWebviewRunnable);
        if (mWebView == null) {
            mWebView = new CustomWebView(AppContextHolder.getContext());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The walk advances only after the generated page finishes, so at most one URL
                    // is in flight at a time.
                    mHandler.sendEmptyMessage(MSG_LOAD_NEXT);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });

            WebSettings mWebSettings = mWebView.getSettings();
            mWebSettings.setJavaScriptEnabled(true);
        }
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    private Runnable destoryWebviewRunnable = new Runnable() {

        @Override
        public void run() {
            Logger2.debug(TAG, "in idle state, release webview resouces!");
            if (mWebView != null) {
                // Loading a blank page first stops the current page before the WebView is
                // destroyed; a later loadHtml then builds a fresh one.
                mWebView.loadUrl("about:blank");
                mWebView.destroy();
                mWebView = null;
            }
        }
    };

    private void loadResources(final String url) {
        Logger2.debug(TAG, "load resource list, current url is " + url);
        // The HTTP request runs on the task manager, off the main thread. Its results come back
        // only as handler messages.
        TaskManager.getInstance().submitTask("turboTask", new NetworkRunnable() {

            @Override
            public void run() {
                try {
                    // The request body looks like {"targetUrls":["<url>"],"cacheFirst":true}.
                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(url);
                    jsonObject.put("targetUrls", jsonArray);
                    jsonObject.put("cacheFirst", mCacheFirst);
                    HttpResult result = Mountain
                            .getInstanceWithFactory("https://api.example", null).newRequest()
                            .path("/api/turbo/prefetch").body(jsonObject.toString()).method("POST")
                            .build().execute();
                    // Expects data[0].resources in the response. A missing key, non-JSON body or
                    // failed request throws and ends up as MSG_LOAD_FAILD.
                    JSONObject resultObject = new JSONObject(result.getBody());
                    JSONArray dataArray = resultObject.getJSONArray("data");
                    jsonArray = dataArray.getJSONObject(0).getJSONArray("resources");
                    StringBuilder linkSb = new StringBuilder();
                    StringBuilder imgSb = new StringBuilder();
                    String temp = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        temp = jsonArray.optString(i);
                        // Empty entries are skipped. Names ending in .ico become shortcut-icon
                        // links, and entries not matching any listed suffix become img tags.
                        if (!TextUtils.isEmpty(temp)) {
                            if (temp.endsWith(".js") || temp.endsWith(".js?")) {
                                linkSb.append("<link rel='stylesheet' href='" + temp + "'/>");
                            } else if (temp.endsWith(".css") || temp.endsWith(".css?")) {
                                linkSb.append("<link rel='stylesheet' href='" + temp + "'/>");
                            } else if (temp.endsWith(".ico") || temp.endsWith(".ico?")) {
                                linkSb.append(
                                        "<link type='image/x-icon' rel='shortcut icon' href='"
                                                + temp + "'/>");
                            } else {
                                imgSb.append("<img src='" + temp + "'/>");
                            }
                        }
                    }
                    // The link tags go into the head and the img tags into the body, so rendering
                    // this page makes the WebView request every listed resource.
                    temp = "<html><head><meta charset='utf-8'>" + linkSb.toString() + "</head><body>" + imgSb.toString() + "</body></html>";
                    Message msg = mHandler.obtainMessage(MSG_LOAD_RESOURCE);
                    msg.obj = temp;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MSG_LOAD_FAILD);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 将新的链接地址放入预加载队列
     */
    public void addToPreload(String url) {
        // The check covers both queued and already processed URLs, since processed entries are
        // never removed.
        if (mPreloadList.contains(url)) {
            Logger2.debug(TAG, "already preload this url:" + url);
            return;
        }
        mPreloadList.add(url);
        // If a walk is already running, this start message is ignored, and the running walk
        // reaches the new entry on its own.
        mHandler.sendEmptyMessage(MSG_LOAD_START);
    }

}
