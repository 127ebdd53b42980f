/*
 * Process-wide holder of one Store and a map of BufferStoreBuilder objects, one per request
 * identity made of url, method and parameter string. init creates the singleton, replacing any
 * previous one together with its builders, and getInstance returns null before that. createCaller
 * reuses the builder for an identical request. The invalidate methods clear both the store entries
 * and the matching builders.
 */
package com.oblatia.framework.requester;

import android.content.Context;

import com.oblatia.framework.requester.bufferstore.BufferStoreBuilder;
import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.BufferCall;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.sdk.common.http.RequestParams;
import com.oblatia.sdk.core.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class BufferStore {

    private Store store;
    private Context context;
    /**
     * Keyed by StringUtils.concat(url, method, paramString); a request whose params are null or
     * cannot be read uses an empty parameter string.
     */
    private Map<String, BufferStoreBuilder> builders;
    private static BufferStore instance;

    private BufferStore(Context context) {
        this.builders = new HashMap<>();
        this.context = context;
        this.store = (new Store.Builder())
            .context(this.context).build();
    }

    /**
     * Uses contains rather than a prefix test, so a builder is dropped whenever its key holds the
     * url-and-method string anywhere.
     */
    private void removeEntriesMatching(String url, int method) {
        String keyPrefix = StringUtils.concat(url, method);
        Iterator<Map.Entry<String, BufferStoreBuilder>> iterator = builders.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getKey().contains(keyPrefix))
                iterator.remove();
        }
    }

    private void removeEntry(String url, int method, RequestParams params) {
        String paramStr = (params == null) ? "" : params.toParamString();
        String key = StringUtils.concat(url, method, paramStr);
        builders.remove(key);
    }

    /**
     * If getParams throws, the call is keyed with an empty parameter string, so it shares a
     * builder with a parameterless call to the same url and method. A reused builder keeps the
     * HttpCall it was first created with.
     */
    private BufferStoreBuilder getOrCreateBuilder(HttpCall call) {
        String url = call.getUrl();
        int method = call.getHttpMethod();
        RequestParams params = null;
        try {
            params = call.getParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String paramStr = (params == null) ? "" : params.toParamString();
        String key = StringUtils.concat(url, method, paramStr);
        if (builders.containsKey(key))
            return builders.get(key);

        BufferStoreBuilder builder = (new BufferStoreBuilder.Builder())
            .call(call)
            .store(this.store).build();
        builders.put(key, builder);

        return builder;
    }

    public static void init(Context context) {
        instance = new BufferStore(context);
    }

    public static BufferStore getInstance() {
        return instance;
    }

    public void clearAll() {
        this.store.clear();
        this.builders.clear();
    }

    public void invalidate(String url, int method) {
        this.store.remove(url, method);
        removeEntriesMatching(url, method);
    }

    public void invalidateWithParams(String url, int method, RequestParams params) {
        this.store.removeWithParams(url, method, params);
        removeEntry(url, method, params);
    }

    public <R> BufferCall<R> createCaller(HttpCall<R> call) {
        return getOrCreateBuilder(call).createCall();
    }

    @Deprecated
    public BufferStoreBuilder getBuilder(HttpCall call) {
        return getOrCreateBuilder(call);
    }

    public long getLastModified(String url, int method) {
        return this.store.getLastModified(url, method);
    }

    public long getLastModifiedWithParams(String url, int method, RequestParams params) {
        return this.store.getLastModifiedWithParams(url, method, params);
    }

    /**
     * Reports only whether a builder exists for the request, not whether the store holds data for
     * it.
     */
    public boolean hasEntry(String url, int method, RequestParams params) {
        String paramStr = (params == null) ? "" : params.toParamString();
        String key = StringUtils.concat(url, method, paramStr);
        return builders.containsKey(key);
    }

    public boolean deleteStored(String url, int method, RequestParams params) {
        return this.store.delete(url, method, params);
    }
}
