/*
 * Base for one request. Subclasses must supply parseNetworkResponse and deliverResponse, and may
 * override headers, params, encoding or body. The default body is a form built from getParams. The
 * getPost variants only forward to getBodyContentType and getBody. The timeout comes from a
 * replaceable DefaultRetryPolicy.
 */
package com.oblatia.sdk.common.http.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 一个网络请求：方法、地址、请求头与请求体，以及把网络响应解析成结果的方式。
 * 请求在调用线程上同步执行（SyncNetworkPerformer），错误随 Response 返回，不经 errorListener。
 *
 * @param <T> 解析后的结果类型
 */
public abstract class Request<T> {
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";
    /**
     * 20 * 1000 = 20000 ms, the timeout every request has until setRetryPolicy swaps in another
     * policy.
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    public enum Priority {
        LOW, NORMAL
    }

    private final int method;
    private final String url;
    private DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS, 0, 1f);
    /**
     * Set only by cancel and read only by isCanceled; nothing shown ever resets it to false.
     */
    private boolean canceled;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        // With the default encoding this is application/x-www-form-urlencoded; charset=UTF-8.
        // Overriding getParamsEncoding changes both this header and the bytes getBody produces, so
        // they stay in step.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * 请求体：getParams 按 getParamsEncoding 编码成表单；没有参数时为 null
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // Null or empty params give no body at all (null), not a zero-length array.
        if (params == null || params.size() == 0) {
            return null;
        }
        String encoding = getParamsEncoding();
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Keys and values are URL-encoded one by one and joined with = and &, in the map's
                // iteration order; a null value is sent empty, e.g. {a=1, b=null} gives a=1&b=.
                sb.append(URLEncoder.encode(entry.getKey(), encoding)).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), encoding));
            }
            return sb.toString().getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name from getParamsEncoding surfaces as an unchecked exception,
            // not as AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public byte[] getPostBody() throws AuthFailureError {
        return getBody();
    }

    protected abstract Response<?> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);
}
