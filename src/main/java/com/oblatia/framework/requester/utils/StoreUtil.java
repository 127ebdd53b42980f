package com.oblatia.framework.requester.utils;

import com.oblatia.sdk.common.http.RequestParams;

import java.util.TreeMap;

/**
 * Keys of kept answers.
 */
public class StoreUtil {

    /**
     * url, method, then the params sorted by name and the body: the same request gives the same
     * key, and the key of a request starts with its url and method.
     */
    public static String getCacheKey(String url, int method, RequestParams params) {
        StringBuilder key = new StringBuilder().append(url).append(method);
        if (params != null) {
            key.append(new TreeMap<>(params.getParams()));
            if (params.getBody() != null) {
                key.append(params.getBody());
            }
        }
        return key.toString();
    }
}
