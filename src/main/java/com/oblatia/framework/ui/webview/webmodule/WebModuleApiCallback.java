/*
 * onApiFail carries no url or data, so a receiver must keep its own context to know which request
 * failed.
 */
package com.oblatia.framework.ui.webview.webmodule;

/**
 * WebModule 取页面数据的结果：先有缓存时 onCacheFinish，接口返回 onApiFinish（带响应头），失败 onApiFail。
 */
public interface WebModuleApiCallback {
    void onCacheFinish(String url, String data);

    void onApiFinish(String url, String data, String headerString);

    void onApiFail();
}
