/*
 * Mutable request description that interceptors edit before toRequest turns it into an OkHttp
 * Request. Params go into the URL query unless the request sends a form, that is a method other
 * than GET, HEAD or DELETE with neither a text nor a RequestBody body; then params and form fields
 * together become the form body. Setting one kind of body clears the other, and each map getter
 * returns the live map, so edits made through it change the request.
 */
package com.oblatia.sdk.common.http.mountain;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求构建：方法、路径、参数、请求头和请求体；拦截器（RequestBuilderExecutor）在请求前修改它，
 * build() 生成可执行的 IQuavolixCall。参数进 query；无请求体的 POST/PUT/PATCH 把参数和表单字段作为表单提交。
 */
public class RequestBuilder {

    /**
     * The content type ServiceMethod passes in; its subtype json is what isJsonBody looks for.
     */
    public static final String DEFAULT_CONTENT_TYPE = "application/json; charset=utf-8";

    private final HttpUrl baseUrl;
    private final MediaType contentType;
    private final okhttp3.Call.Factory callFactory;

    private String method = "GET";
    private String relativeUrl = "";
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> formFields = new LinkedHashMap<>();
    private String body;
    private RequestBody requestBody;
    private boolean ignoreCommonHeaders;
    private boolean ignoreResponseBody;
    private boolean showToast;
    private boolean direct;

    public RequestBuilder(HttpUrl baseUrl, MediaType contentType, okhttp3.Call.Factory callFactory) {
        this.baseUrl = baseUrl;
        this.contentType = contentType;
        this.callFactory = callFactory;
    }

    public RequestBuilder method(String method) {
        // Null falls back to GET and other values are upper-cased, so post becomes POST and
        // matches the GET, HEAD and DELETE checks below.
        this.method = method == null ? "GET" : method.toUpperCase();
        return this;
    }

    public String getMethod() {
        return method;
    }

    public RequestBuilder path(String path) {
        // Null becomes empty, which resolves to the base URL itself.
        this.relativeUrl = path == null ? "" : path;
        return this;
    }

    public RequestBuilder relativePath(String path) {
        return path(path);
    }

    public RequestBuilder param(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder intParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    public RequestBuilder addParam(String key, String value) {
        // Null keys are ignored; a null value is kept and later becomes a name-only query
        // parameter or an empty form value.
        if (key != null) {
            params.put(key, value);
        }
        return this;
    }

    public RequestBuilder removeParam(String key) {
        params.remove(key);
        return this;
    }

    public Map<String, String> getParams() {
        // Returns the live map, so interceptors can add or remove params in place.
        return params;
    }

    public RequestBuilder addQueryParameter(String key, String value) {
        return addParam(key, value);
    }

    public RequestBuilder addHeader(String key, String value) {
        // Entries with a null key or value are dropped; keys are case-sensitive here, so two
        // spellings of one header are both kept and the later one wins in toRequest, since
        // OkHttp's header() replaces case-insensitively.
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public RequestBuilder addHeaderValue(String key, Object value) {
        return addHeader(key, value == null ? null : String.valueOf(value));
    }

    public RequestBuilder addIntHeader(String key, int value) {
        return addHeaderValue(key, value);
    }

    public RequestBuilder addLongHeader(String key, long value) {
        return addHeaderValue(key, value);
    }

    public RequestBuilder addFloatHeader(String key, float value) {
        return addHeaderValue(key, value);
    }

    public RequestBuilder addDoubleHeader(String key, double value) {
        return addHeaderValue(key, value);
    }

    public RequestBuilder addBooleanHeader(String key, boolean value) {
        return addHeaderValue(key, value);
    }

    public RequestBuilder removeHeader(String key) {
        headers.remove(key);
        return this;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public RequestBuilder addFormField(String key, String value) {
        if (key != null) {
            // Null values become empty strings; these fields are sent only when the request sends
            // a form, never in the query.
            formFields.put(key, value == null ? "" : value);
        }
        return this;
    }

    public RequestBuilder addIntFormField(String key, int value) {
        return addFormField(key, String.valueOf(value));
    }

    public RequestBuilder addLongFormField(String key, long value) {
        return addFormField(key, String.valueOf(value));
    }

    public RequestBuilder addFloatFormField(String key, float value) {
        return addFormField(key, String.valueOf(value));
    }

    public RequestBuilder addDoubleFormField(String key, double value) {
        return addFormField(key, String.valueOf(value));
    }

    public RequestBuilder addBooleanFormField(String key, boolean value) {
        return addFormField(key, String.valueOf(value));
    }

    /**
     * 文本请求体，以 DEFAULT_CONTENT_TYPE（JSON）发送
     */
    public RequestBuilder body(String body) {
        this.body = body;
        // Clearing the other body means the last body set wins.
        this.requestBody = null;
        return this;
    }

    public RequestBuilder setBody(String body) {
        return body(body);
    }

    public RequestBuilder body(RequestBody requestBody) {
        this.requestBody = requestBody;
        this.body = null;
        return this;
    }

    public String getBody() {
        return body;
    }

    public boolean isJsonBody() {
        // True only for a text body under a json subtype; a RequestBody set with body(RequestBody)
        // never counts.
        return body != null && contentType != null && "json".equals(contentType.subtype());
    }

    public RequestBuilder setIgnoreCommonHeaders(boolean ignore) {
        this.ignoreCommonHeaders = ignore;
        return this;
    }

    public boolean isIgnoreCommonHeaders() {
        return ignoreCommonHeaders;
    }

    public RequestBuilder setIgnoreResponseBody(boolean ignore) {
        this.ignoreResponseBody = ignore;
        return this;
    }

    /**
     * 为 true 时不读响应体
     */
    public boolean ignoreResponseBody() {
        return ignoreResponseBody;
    }

    public RequestBuilder setShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public boolean isShowToast() {
        return showToast;
    }

    public RequestBuilder setDirect(boolean direct) {
        this.direct = direct;
        return this;
    }

    public boolean isDirect() {
        return direct;
    }

    /**
     * 完整地址（含 query 参数）
     */
    public URL getUrl() {
        return httpUrl().url();
    }

    public HttpUrl url() {
        return httpUrl();
    }

    private HttpUrl httpUrl() {
        // OkHttp returns null when relativeUrl cannot be resolved against the base, which surfaces
        // as IllegalArgumentException from getUrl, url and toRequest.
        HttpUrl resolved = baseUrl.resolve(relativeUrl);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + baseUrl + ", Relative: " + relativeUrl);
        }
        HttpUrl.Builder urlBuilder = resolved.newBuilder();
        // Example: GET with params a=1 and b=2 gives ?a=1&b=2 in insertion order; POST with the
        // same params and no body gets no query, and the pairs go into the form instead.
        if (!sendsForm()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return urlBuilder.build();
    }

    private boolean permitsBody() {
        return !"GET".equals(method) && !"HEAD".equals(method);
    }

    private boolean sendsForm() {
        // DELETE never sends a form even without a body, so its params stay in the query.
        return permitsBody() && body == null && requestBody == null && !"DELETE".equals(method);
    }

    /**
     * 生成 OkHttp 请求
     */
    public Request toRequest() {
        RequestBody payload = null;
        // Priority is RequestBody, then text body, then form; an empty param and field set still
        // yields an empty form body for POST.
        if (requestBody != null) {
            payload = requestBody;
        } else if (body != null) {
            payload = RequestBody.create(body, contentType);
        } else if (sendsForm()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (Map.Entry<String, String> entry : formFields.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            payload = form.build();
        }
        Request.Builder builder = new Request.Builder().url(httpUrl());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // OkHttp rejects any body on GET or HEAD, so a body set on such a request fails here;
        // DELETE without a body is sent with none.
        builder.method(method, payload == null && permitsBody() && !"DELETE".equals(method)
                ? RequestBody.create(new byte[0], null) : payload);
        return builder.build();
    }

    /**
     * 请求本身：方法与地址由本构建器给出
     */
    public RequestBuilder getRequest() {
        return this;
    }

    public okhttp3.Call.Factory getCallFactory() {
        return callFactory;
    }

    /**
     * 生成请求（请求前经过拦截器）
     */
    public IQuavolixCall build() {
        // Each call creates a new call object bound to this builder, its call factory and the
        // shared executor manager.
        return new QuavolixCall(callFactory, this, RequestExecutorManager.getInstance());
    }

    public IQuavolixCall buildCall() {
        return build();
    }

    public IQuavolixCall newCall() {
        return build();
    }
}
