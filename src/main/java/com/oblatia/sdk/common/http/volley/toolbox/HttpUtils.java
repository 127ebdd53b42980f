/*
 * Appends URL-encoded query parameters to a URL; appendParams and appendQueryParams are plain
 * aliases of buildUrl.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 拼接请求地址
 */
public class HttpUtils {

    /**
     * 把 params 按 encoding 编码后拼到 url 的查询串上；params 为空时 url 不变
     */
    public static String buildUrl(String url, Map<String, String> params, String encoding) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // Starts with ? unless the url already has one, e.g. /a?x=1 with {y=2} gives /a?x=1&y=2.
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
            separator = '&';
        }
        return sb.toString();
    }

    public static String appendParams(String url, Map<String, String> params, String encoding) throws IOException {
        return buildUrl(url, params, encoding);
    }

    public static String appendQueryParams(String url, Map<String, String> params, String encoding) throws IOException {
        return buildUrl(url, params, encoding);
    }
}
