package com.oblatia.framework.requester.http;

import com.oblatia.sdk.common.http.HttpResult;

import java.util.List;

/**
 * A request whose answers are also kept, to be read back without asking the server.
 */
public interface BufferCall<T> extends HttpCall<T> {
    HttpResult getCache();

    <R> HttpResult<R> getCacheObject(Class<R> tClass);

    <R> HttpResult<List<R>> getCacheList(Class<R> tClass);

    void clearCache();

    /**
     * When the kept answer was stored (millis), 0 for none.
     */
    long getCacheTime();

    void saveCache(HttpResult result);
}
