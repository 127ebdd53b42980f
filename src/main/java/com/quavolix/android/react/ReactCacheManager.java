package com.quavolix.android.react;

import com.quavolix.android.react.data.ReactModel;

import java.util.HashMap;
import java.util.Map;

/**
 * React page settings kept in memory under a key ("convertKey"), for the life of the process.
 */
public class ReactCacheManager {

    private static final ReactCacheManager instance = new ReactCacheManager();

    private final Map<String, ReactModel> cache = new HashMap<>();

    public static ReactCacheManager getInstance() {
        return instance;
    }

    public synchronized void putCache(String key, ReactModel model) {
        cache.put(key, model);
    }

    /** Null when nothing is kept under the key. */
    public synchronized ReactModel getCache(String key) {
        return cache.get(key);
    }
}
