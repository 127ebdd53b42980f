/*
 * Carries either a parsed result with its cache entry or an error. It can only be built through
 * the two static factories, since the constructor is private. isSuccess only checks that error is
 * null.
 */
package com.oblatia.sdk.common.http.volley;

/**
 * 解析后的响应：成功时带结果，失败时带错误
 *
 * @param <T> 结果类型
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final int statusCode;
    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(int statusCode, T result, Cache.Entry cacheEntry, VolleyError error) {
        this.statusCode = statusCode;
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(int statusCode, T result, Cache.Entry cacheEntry) {
        return new Response<T>(statusCode, result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        // The status code comes from the error's network response, or is -1 when the error has
        // none, e.g. a TimeoutError.
        return new Response<T>(error.getNetworkResponse() != null ? error.getNetworkResponse().statusCode : -1,
                null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
