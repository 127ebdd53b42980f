/*
 * A Request subclass whose body is a fixed string, sent as UTF-8 with a JSON content type; this
 * replaces the form body that Request builds. Parsed results reach the optional listener through
 * deliverResponse. The error listener is only passed up to the superclass. Subclasses still supply
 * parseNetworkResponse.
 */
package com.oblatia.sdk.common.http.volley.toolbox;

import com.oblatia.sdk.common.http.volley.Request;
import com.oblatia.sdk.common.http.volley.Response;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 以 JSON 文本为请求体的请求
 *
 * @param <T> 监听器收到的结果类型
 */
public abstract class JsonRequest<T> extends Request<T> {
    private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=utf-8";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";

    private final Response.Listener<T> listener;
    private final String requestBody;

    public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void deliverResponse(T response) {
        // A null listener turns delivery into a no-op.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        // A null requestBody means no body at all; an empty string gives a zero-length array.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * 请求头里是否带了 Content-Type（不分大小写）
     */
    protected static boolean hasContentType(Map<String, String> headers) {
        return getContentType(headers) != null;
    }

    protected static String getContentType(Map<String, String> headers) {
        if (headers != null) {
            // Returns the first match in map order, unlike HttpHeaderParser.parseCharset, which
            // keeps the last matching header.
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (HEADER_CONTENT_TYPE.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }
}
