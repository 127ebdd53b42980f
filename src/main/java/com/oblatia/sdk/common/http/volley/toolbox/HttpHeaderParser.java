/*
 * Reads the charset out of a Content-Type header and wraps response headers in a Cache.Entry;
 * neither method changes the header map it is given.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.Cache;
import com.oblatia.sdk.common.http.volley.NetworkResponse;

import java.util.Map;

/**
 * 解析响应头
 */
public class HttpHeaderParser {

    /**
     * Content-Type 里的 charset；没有时为 defaultCharset
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = null;
        if (headers != null) {
            // Names are compared case-insensitively and the loop does not stop at a match, so if
            // several keys match, the last one iterated wins.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    contentType = entry.getValue();
                }
            }
        }
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                // Each parameter is split on =, e.g. text/html; charset=utf-8 yields utf-8. A
                // quoted value keeps its quotes, and a parameter with two = signs is skipped.
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    /**
     * 没有 charset 时按 HTTP 默认的 ISO-8859-1
     */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, "ISO-8859-1");
    }

    /**
     * 响应的缓存条目（带响应头）；没有响应时为 null
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        if (response == null) {
            return null;
        }
        Cache.Entry entry = new Cache.Entry();
        // The entry shares the response's header map rather than copying it.
        entry.responseHeaders = response.headers;
        return entry;
    }
}
