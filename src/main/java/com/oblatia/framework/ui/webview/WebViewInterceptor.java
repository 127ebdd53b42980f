package com.oblatia.framework.ui.webview;

import java.util.Map;

/**
 * 网页请求拦截：给网页地址补充参数、给请求补充请求头。
 */
public interface WebViewInterceptor {

    /** 把本拦截器的请求头加进 map；flag 为调用方的来源标记 */
    void addWebRequestHeader(String url, Map map, int flag);

    /** 要拼到地址上的参数，null 为不加 */
    Map<String, String> getWebUrlParams(String url);

    /** 要加的请求头，null 为不加 */
    Map<String, String> getWebRequestHeader(String url);
}
