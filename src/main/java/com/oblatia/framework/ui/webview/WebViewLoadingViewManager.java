/*
 * Decides, for a web page opened through a protocol, whether its LoadingView is hidden, set to the
 * no-network status, or set to another status. The choice rests on whether the caller wants the
 * view, whether a cached page may be used, current connectivity, and whether the no-network page
 * is wanted. The singleton holds no state, so each result depends only on the arguments and the
 * cache and network checks at call time.
 */
package com.oblatia.framework.ui.webview;

import android.content.Context;

import com.oblatia.framework.ui.views.LoadingView;
import com.oblatia.framework.ui.webview.cache.WebCacheHelper;
import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.NetworkUtils;

/**
 * webview协议隐藏LoadingView
 *
 */
public class WebViewLoadingViewManager {
    private static WebViewLoadingViewManager instance;

    /**
     * Created on first call; the instance has no fields, so any instance behaves the same.
     */
    public static WebViewLoadingViewManager getInstance() {
        if (instance == null) {
            instance = new WebViewLoadingViewManager();
        }
        return instance;
    }

    /**
     * webview协议隐藏LoadingView
     *
     * @param context       上下文
     * @param visibility    是否显示
     * @param isShowNoNet   无网络的时候是否显示错误页面
     * @param shouldUseNet  是否没有缓存
     * @param loadingview   LoadingView
     * @param currentUrl    当前网页地址
     */
    public void handle(Context context, boolean visibility, boolean isShowNoNet, boolean shouldUseNet, LoadingView loadingview, String currentUrl) {
        if (loadingview == null) {
            return;
        }
        try {
            // When the caller does not want the view, it is left as it is unless there is no
            // network and the no-network page is wanted.
            if (!visibility) {
                // 1.不显示
                if (!NetworkUtils.isNetworkAvailable(context) && isShowNoNet) {
                    loadingview.setStatus(30300001);
                }
                return;
            }
            //1.显示
            // 当前网页地址，缓存以此为key
            String url;
            if (currentUrl != null) {
                url = currentUrl;
            } else {
                // A null url becomes the empty key for the cache lookup.
                url = "";
            }

            // shouldUseNet false permits the cache: a cached page hides the view at once; without
            // a cache, network hides it, and no network gives the no-network status or hides it
            // per isShowNoNet.
            if (!shouldUseNet) {
                //3.需要缓存
                if (WebCacheHelper.getInstance().hasCache(url)) {
                    //为缓存的逻辑，隐藏loadingview
                    loadingview.hide();
                    Logger2.error("xx", "WebViewLoadingViewManager 协议隐藏loadingview1");
                } else {
                    //无缓存
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        // 无网络
                        if (isShowNoNet) {
                            //无网络时显示
                            loadingview.setStatus(30300001);
                        } else {
                            //无网络不显示
                            loadingview.hide();
                            Logger2.error("xx", "WebViewLoadingViewManager 协议隐藏loadingview2");
                        }
                    } else {
                        loadingview.hide();
                        Logger2.error("xx", "WebViewLoadingViewManager 协议隐藏loadingview3");
                    }
                }
            } else {
                //4.不需要缓存
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    if (isShowNoNet) {
                        //无网络时显示
                        loadingview.setStatus(30300001);
                    } else {
                        //无网络不显示
                        loadingview.hide();
                        Logger2.error("xx", "WebViewLoadingViewManager 协议隐藏loadingview4");
                    }
                } else {
                    // With network and the cache not permitted, the view gets status 50500001
                    // instead of being hidden.
                    loadingview.setStatus(50500001);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
