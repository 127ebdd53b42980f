package com.oblatia.framework.ui.webview.cache;

import app.AppContextHolder;

/**
 * Whether web pages use the resource cache, and caching a url ahead of its page.
 */
public class WebCacheHelper {

    private static final WebCacheHelper INSTANCE = new WebCacheHelper();

    private final Config config = new Config();

    public static WebCacheHelper getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public boolean hasCache(String url) {
        WebViewCacheManager manager = WebViewCacheManager.getInstance(AppContextHolder.getContext());
        return manager.hasDownload(WebViewCacheManager.getKeyFromUrl(WebViewCacheManager.interceptorUrl(url)), url);
    }

    /** Downloads the url into the cache off the calling thread, unless it is there. */
    public void cacheUrl(final String url) {
        if (url == null || hasCache(url)) {
            return;
        }
        new Thread(() -> {
            try (java.io.InputStream in = WebViewCacheManager.getInstance(AppContextHolder.getContext()).downloadForWebview(url)) {
                // kept in the cache
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "WebCacheHelper").start();
    }

    public static class Config {
        public boolean enableCacheWebView = true;
    }
}
