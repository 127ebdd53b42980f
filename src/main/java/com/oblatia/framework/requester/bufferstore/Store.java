/*
 * Keeps request answers in two concurrent maps under the same keys, one for the answer and one for
 * the time it was put; put, remove and clear keep both maps in step. The prefix lookups in remove
 * and getLastModified rely on a request's key starting with the key built from its url and method
 * without params.
 */
package com.oblatia.framework.requester.bufferstore;

import android.content.Context;

import com.oblatia.framework.requester.utils.StoreUtil;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kept answers of requests, in memory, by request key (StoreUtil), with the time each was put.
 */
public class Store {
    private final Context context;
    private final Map<String, Object> values = new ConcurrentHashMap<>();
    private final Map<String, Long> times = new ConcurrentHashMap<>();

    private Store(Context context) {
        this.context = context;
    }

    public Object get(String key) {
        return key == null ? null : values.get(key);
    }

    /**
     * A null value removes the key's answer.
     */
    public void put(String key, Object value) {
        if (key == null) {
            return;
        }
        // removeWithParams and delete both drop their single key through this branch.
        if (value == null) {
            values.remove(key);
            times.remove(key);
        } else {
            values.put(key, value);
            times.put(key, System.currentTimeMillis());
        }
    }

    public void clear() {
        values.clear();
        times.clear();
    }

    /**
     * Removes the answers of url and method, whatever their params.
     */
    public void remove(String url, int method) {
        String prefix = StoreUtil.getCacheKey(url, method, null);
        // A ConcurrentHashMap view allows removal through its iterator, so entries are dropped
        // during the walk without a ConcurrentModificationException. Example: url "/a" with method
        // 1 gives prefix "/a1", which removes "/a1{id=2}" and any other key starting with it.
        Iterator<String> keys = values.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key.startsWith(prefix)) {
                keys.remove();
                times.remove(key);
            }
        }
    }

    public void removeWithParams(String url, int method, RequestParams params) {
        put(StoreUtil.getCacheKey(url, method, params), null);
    }

    public boolean delete(String url, int method, RequestParams params) {
        String key = StoreUtil.getCacheKey(url, method, params);
        // Checked before removal, so true means an answer was there just before.
        boolean had = values.containsKey(key);
        put(key, null);
        return had;
    }

    /**
     * The latest time an answer of url and method was put, 0 for none.
     */
    public long getLastModified(String url, int method) {
        String prefix = StoreUtil.getCacheKey(url, method, null);
        long last = 0;
        for (Map.Entry<String, Long> entry : times.entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                // Example: matching keys put at 1000 and 2500 give 2500.
                last = Math.max(last, entry.getValue());
            }
        }
        return last;
    }

    public long getLastModifiedWithParams(String url, int method, RequestParams params) {
        Long time = times.get(StoreUtil.getCacheKey(url, method, params));
        return time == null ? 0 : time;
    }

    public static class Builder {
        private Context context;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Store build() {
            return new Store(context);
        }
    }
}
