/*
 * Copies an interceptor's request headers for a url into a caller's map.
 */
package com.oblatia.framework.ui.webview;

import java.util.Map;

/**
 * 网页拦截器的公共处理。
 */
public class WebViewHelper {

    private WebViewHelper() {
    }

    /**
     * 把拦截器对该地址给出的请求头放进 map；拦截器不加请求头或 map 为 null 时不动。
     */
    @SuppressWarnings("unchecked")
    public static void addHeader(WebViewInterceptor interceptor, String url, Map map, int flag) {
        if (interceptor == null || map == null) {
            return;
        }
        Map<String, String> headers = interceptor.getWebRequestHeader(url);
        if (headers != null && !headers.isEmpty()) {
            // putAll replaces the values of header names the map already has, so the interceptor's
            // value wins.
            map.putAll(headers);
        }
    }
}
