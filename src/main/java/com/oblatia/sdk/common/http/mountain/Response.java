/*
 * Pairs the raw OkHttp response with the converted body and the body text; the status helpers all
 * read the raw response. Instances come only from success(), while CommonHttpCall.executeCall sets
 * the post-interceptor RequestBuilder and the cancel state afterwards through package-private
 * setters, so both stay unset on a Response made elsewhere.
 */
package com.oblatia.sdk.common.http.mountain;

import javax.annotation.Nullable;

/**
 * HTTP 响应：原始响应、转换后的 body 与响应体文本
 */
public final class Response<T> {

    private final okhttp3.Response rawResponse;
    private final @Nullable T body;
    private final @Nullable String bodyString;
    private RequestBuilder request;
    private boolean canceled;

    private Response(okhttp3.Response rawResponse, @Nullable T body, @Nullable String bodyString) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.bodyString = bodyString;
    }

    public static <T> Response<T> success(@Nullable T body, okhttp3.Response rawResponse,
                                          @Nullable String bodyString) {
        // Only the raw response is required; body and bodyString may be null.
        Utils.checkNotNull(rawResponse, "rawResponse == null");
        return new Response<>(rawResponse, body, bodyString);
    }

    public okhttp3.Response raw() {
        return rawResponse;
    }

    public int statusCode() {
        return rawResponse.code();
    }

    public int code() {
        return statusCode();
    }

    public String statusMessage() {
        return rawResponse.message();
    }

    public boolean isSuccessful() {
        return rawResponse.isSuccessful();
    }

    /**
     * HTTP 状态不是 2xx
     */
    public boolean hasError() {
        // Example: a 404 gives hasError true and errorBodyString returns the text; a 204 gives
        // false and null.
        return !isSuccessful();
    }

    public @Nullable T body() {
        return body;
    }

    public @Nullable String bodyString() {
        return bodyString;
    }

    public @Nullable String getBody() {
        return bodyString;
    }

    /**
     * 失败响应（非 2xx）的响应体文本，成功时为 null
     */
    public @Nullable String errorBodyString() {
        return isSuccessful() ? null : bodyString;
    }

    /**
     * 发出本响应的请求（经过拦截器之后）
     */
    public RequestBuilder getRequest() {
        return request;
    }

    /**
     * 原始请求的 tag
     */
    public @Nullable Object getTag() {
        // Reads the tag of the request actually sent, which is null unless one was set on it.
        return rawResponse.request().tag();
    }

    void setRequest(RequestBuilder request) {
        this.request = request;
    }

    /**
     * The okhttp request this response answers.
     */
    public okhttp3.Request request() {
        return rawResponse.request();
    }

    /**
     * True when the call that gave this response was cancelled by the time it came back.
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Set from call.isCanceled() at the moment the response is wrapped, so a later cancel is not
     * reflected.
     */
    void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    @Override
    public String toString() {
        return rawResponse.toString();
    }
}
