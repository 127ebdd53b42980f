/*
 * Remembers, for ten minutes, which page URLs have had their API data preloaded, and starts such
 * preloads. handlePreloadApiData skips a URL that hasCache still reports. Otherwise it builds the
 * full web URL with user and environment parameters and runs a WebModule preload, whose API
 * callback records the URL through putCache. One process-wide instance holds the map.
 */
package com.oblatia.framework.ui.webview.webmodule;

import android.content.Context;

import app.AppContextHolder;
import com.oblatia.app.common.support.AnnaSupport;
import com.oblatia.framework.ui.webview.WebViewController;
import com.oblatia.framework.ui.webview.util.WebViewUrlUitl;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

public class WebCache {
    private static final String TAG = "WebCache-webview";

    private static volatile WebCache instance;

    /**
     * Maps a URL to the time in milliseconds when it was marked as preloaded. ConcurrentHashMap
     * lets callbacks put entries while other threads read, without extra locking.
     */
    ConcurrentHashMap<String, Long> mCacheMap = new ConcurrentHashMap<>();

    public static WebCache getInstance() {
        // Double-checked locking. The volatile field makes the constructed instance visible to
        // other threads.
        if (instance == null) {
            synchronized (WebCache.class) {
                if (instance == null) {
                    instance = new WebCache();
                }
            }
        }
        return instance;
    }

    /**
     * @param url 完整的路径地址
     */
    public void handlePreloadApiData(final Context cxt, final String url){
        if (StringUtils.isNull(url) || cxt == null) {
            return;
        }
        boolean isLoadedCache = WebCache.getInstance().hasCache(url);
        if (!isLoadedCache) {
            final WebModule webModule = new WebModule();
            int user_identify = AnnaSupport.getInstance().getUserIdentify(cxt);
            // The user identity and environment are added only to the URL that is loaded. The map
            // key stays the plain url given here.
            String webUrl = url + WebViewController.getInstance().getWebUrlParams(url, user_identify);
            webUrl = WebViewUrlUitl.addEnv(cxt,webUrl);
            webModule.setApiCallBack(new WebModuleApiCallback() {
                @Override
                public void onCacheFinish(String url, String data) {

                }

                @Override
                public void onApiFinish(String url, String data, String apiData) {
                    Logger2.debug(TAG, "预加载已经完成API加载:" + url + ",Data:" + apiData);
                    //将预加载存入缓存
                    if (!StringUtils.isNull(apiData) && !StringUtils.isEqual(apiData, "{}")) {
                        WebCache.getInstance().putCache(url);
                    }
                }

                @Override
                public void onApiFail() {
                }
            });
            webModule.preload(AppContextHolder.getContext(), webUrl, url, false, true, false);
        } else {
            Logger2.debug(TAG, "缓存预加载失败:hasCache：" + isLoadedCache + ",isLoad:");
        }
    }

    /**
     * 判断是否已经请求并缓存了
     */
    public boolean hasCache(String url) {
        try {
            long currentTimeMillis = System.currentTimeMillis();
            Long data = mCacheMap.get(url);
            if (data == null) {
                return false;
            }
            //如果当前与保存数据超过10分钟，则认为无缓存，移除掉
            long diff = 60 * 10 * 1000;
            if ((currentTimeMillis - data) > diff) {
                mCacheMap.remove(url);
                return false;
            }
            // A stored time of 0 is treated as no cache.
            if (data.longValue() != 0L) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void putCache(String url) {
        long currentTimeMillis = System.currentTimeMillis();
        mCacheMap.put(url, currentTimeMillis);
    }

    public void removeCache(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        mCacheMap.remove(key);
    }
}
