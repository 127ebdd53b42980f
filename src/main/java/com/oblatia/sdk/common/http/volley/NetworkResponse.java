/*
 * Holds a response's status code, body bytes and headers in final fields; the array and map are
 * stored as given, not copied.
 */
package com.oblatia.sdk.common.http.volley;

import java.util.Map;

/**
 * 网络响应
 */
public class NetworkResponse {

    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
