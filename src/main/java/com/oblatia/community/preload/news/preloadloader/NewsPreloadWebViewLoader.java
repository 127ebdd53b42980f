/*
 * Keeps up to 7 CustomWebView instances in an LruCache so that news HTML can be rendered ahead of
 * time and handed out later by key. preloadHtml posts work to the main thread. There,
 * obtainWebView either returns the cached view or builds one around a MutableContextWrapper over
 * the application context, configures it through configureWebView and caches it. getCachedWebView
 * later reads the same cache by the same key string. Entries leaving the cache trigger
 * entryRemoved, which passes the key to onWebViewEvicted and then to recycleWebView. Exactly one
 * loader exists, created through the nested holder class.
 */
package com.oblatia.community.preload.news.preloadloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import app.AppContextHolder;

import com.oblatia.community.preload.news.comm.NewsWebViewUtils;
import com.oblatia.framework.meetyouwatcher.WatcherManager2;
import com.oblatia.framework.ui.webview.QuavolixWebViewChromeClient;
import com.oblatia.framework.ui.webview.QuavolixWebViewClient;
import com.oblatia.framework.ui.webview.WebViewConfig;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.WebViewFiller;
import com.oblatia.framework.ui.webview.WebViewUriConfig;
import com.oblatia.framework.ui.widgets.pulltorefreshview.CustomWebView;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

/**
 * 预加载WebView管理器。
 */
@SuppressLint("ConcatenateStringAtLog")
public class NewsPreloadWebViewLoader {
    private static final String TAG = "NewsPreloadWebViewManager_WebViewLoader";
    // 基于 LruCache 的内存缓存，最大缓存 7 个 WebView
    private LruCache<String,CustomWebView> webViewCache = new LruCache<String,CustomWebView>(7){
        // 重写 entryRemoved 方法，在缓存项移除时执行回收逻辑
        protected void entryRemoved(boolean evicted, String key, CustomWebView oldValue, CustomWebView newValue) {
            super.entryRemoved(evicted, key, oldValue, newValue);
            // LruCache calls this for capacity evictions and also for remove() and for a put()
            // that replaces a key. Every case is routed here with only the key.
            NewsPreloadWebViewLoader.this.onWebViewEvicted(key);
        }
    };

    /**
     * 获取单例实例。
     * @return NewsPreloadWebViewLoader 的单例实例
     */
    public static NewsPreloadWebViewLoader getInstance() {
        return NewsPreloadWebViewLoader.SingletonHolder.instance;
    }

    /**
     * A null view is a no-op. Otherwise the view is destroyed, its wrapper's base context is reset
     * to the Application, and the key is dropped from the cache. The cast assumes the wrapper
     * created in obtainWebView, and any exception, including a failed cast, is only printed.
     */
    private void recycleWebView(String key ,CustomWebView cacheNewsWebView){
        if(cacheNewsWebView==null){
            return;
        }
        try {
            NewsWebViewUtils.destroyWebView(cacheNewsWebView);
            MutableContextWrapper wrapper= (MutableContextWrapper) cacheNewsWebView.getContext();
            wrapper.setBaseContext(AppContextHolder.getApplication());
            webViewCache.remove(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取webview，缓存中没有时在主线程创建并缓存
     * @param id 缓存键
     * @param templateName 模板名称
     * @return webview，非主线程或出错时返回 null
     */
    public CustomWebView obtainWebView(final String id, final String templateName,String finalOriginUrl) {
        try {
            // WebViews must be created on the main thread, so other callers get null. preloadHtml
            // reaches this through a main-looper Handler, so it passes the check.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Logger2.error(TAG, "非主线程无法创建webview");
                return null;
            }
            // On a cache hit the existing view is returned as is; templateName and finalOriginUrl
            // are not applied to it again.
            CustomWebView webView = this.webViewCache.get(id);
            if (webView != null) {
                return webView;
            } else {
                final Context context = AppContextHolder.getContext();
                // Wrapping the application context in a MutableContextWrapper lets recycleWebView
                // swap the base context later without recreating the view.
                final MutableContextWrapper wrapper = new MutableContextWrapper(context.getApplicationContext());
                webView = new CustomWebView(wrapper);
                Activity currentActivity = WatcherManager2.getInstance().getActivityWatcher().getCurrentActivity();
                // The view is configured against whichever Activity the watcher reports as
                // current, with page code 0.
                configureWebView(currentActivity, webView, finalOriginUrl,0);
                // When this is the 8th key, put evicts the least recently used entry, which fires
                // entryRemoved for that key.
                webViewCache.put(id, webView);
                return webView;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据模板 ID  获取已预加载的 WebView 实例。
     * @param templateName 模板名称
     * @return 已预加载的 WebView 实例，如果未找到则返回 null
     */
    public CustomWebView getCachedWebView(String templateName) {
        try {
            // A null or empty key returns null without touching the cache. Otherwise get also
            // marks the entry as most recently used, so reading a view delays its eviction.
            if (StringUtils.isEmpty(templateName)) {
                return null;
            }
            return webViewCache.get(templateName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a NewsPreloadWebViewClient carrying pageCode, suppresses the offline toast and forces
     * JS loading. The origin URL is set only when it is non-null. User-agent appending is then
     * enabled on the config that WebViewController returns, and WebViewFiller attaches everything
     * to the view.
     */
    public void configureWebView(final Activity activity, CustomWebView cacheNewsWebView, final String finalOriginUrl,long pageCode) {
        QuavolixWebViewClient webClient = new NewsPreloadWebViewClient(activity, cacheNewsWebView,pageCode);
        webClient.setNeedToastWithoutNetWork(false);
        webClient.setForceLoadJs(true);
        if (finalOriginUrl != null) {
            webClient.setOriginUrl(finalOriginUrl);
        }
        WebViewConfig webViewConfig = WebViewController.getInstance().getWebViewConfig();
        webViewConfig.setAppendUserAgent(true);
        WebViewUriConfig config = new WebViewUriConfig();
        config.webView = cacheNewsWebView;
        config.activity = activity;
        QuavolixWebViewChromeClient chromeClient = new QuavolixWebViewChromeClient(activity);
        new WebViewFiller().fill(activity, cacheNewsWebView, webViewConfig, config, webClient, chromeClient);
    }

    public void preloadHtml(final String id, final String finalOriginUrl, final String html, final String templateName) {
        // When the id is already cached this returns without loading the new html. The check runs
        // on the caller's thread, and obtainWebView checks the cache again on the main thread.
        final CustomWebView cachenNewsWebview = webViewCache.get(id);
        if(cachenNewsWebview!=null){
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // postAtFrontOfQueue runs this ahead of messages already waiting on the main looper.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                CustomWebView webView = obtainWebView(id, templateName,finalOriginUrl);
                if(webView!=null){
                    Logger2.info(TAG,"loadDataWithBaseURL 渲染HTML:"+id);
                    // The origin URL serves as the base URL, so relative links and same-origin
                    // checks inside the HTML resolve against it. The history URL is left null.
                    webView.loadDataWithBaseURL(finalOriginUrl, html, "text/html", "UTF-8", null);
                }
            }
        });
    }

    /**
     * LruCache 缓存项被移除时的回调方法，用于处理 WebView 的回收逻辑。
     *
     * @param templateName 被移除的缓存项对应的模板名称
     */
    public void onWebViewEvicted(String templateName) {
        CustomWebView cacheNewsWebView = webViewCache.get(templateName);
        recycleWebView(templateName,cacheNewsWebView);
    }


    // 静态内部类，用于实现单例模式
    private static class SingletonHolder {
        /**
         * The JVM initialises the holder class on the first getInstance call, which creates the
         * instance lazily and only once.
         */
        private static final NewsPreloadWebViewLoader instance = new NewsPreloadWebViewLoader();
    }

    // 私有构造函数，防止外部实例化
    private NewsPreloadWebViewLoader() {

    }
}
