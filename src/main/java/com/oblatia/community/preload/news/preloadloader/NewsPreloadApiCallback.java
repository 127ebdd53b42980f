/*
 * Callback for web-module API preloading whose three methods only write debug logs: a failure
 * without details, a finished API call with its H5 URL, cached JSON and data, and a finished cache
 * step with its URL and data. It holds no state and changes nothing.
 */
package com.oblatia.community.preload.news.preloadloader;

import android.annotation.SuppressLint;

import com.oblatia.framework.ui.webview.webmodule.WebModuleApiCallback;
import com.oblatia.sdk.core.Logger2;

@SuppressLint("ConcatenateStringAtLog")
public class NewsPreloadApiCallback implements WebModuleApiCallback {

    private static final String TAG = "NewsPreloadApiCallbackImpl_WebViewLoader";

    @Override
    public void onApiFail() {
        Logger2.debug(TAG, "api.onApiFail");
    }

    @Override
    public void onApiFinish(String h5url, String cacheJson, String data) {
        Logger2.debug(TAG, "api.onApiFinish h5url="+h5url+",cacheJson="+cacheJson+",data="+data);
    }

    @Override
    public void onCacheFinish(String h5url, String data) {
        Logger2.debug(TAG, "api.onCacheFinish h5url="+h5url+",data="+data);
    }
}
