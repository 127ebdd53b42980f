/*
 * Hands out in-memory caches from one shared instance, keyed by name or by directory plus name.
 * The first request for a key creates the cache, and every later request for that key gets the
 * same object.
 */
package com.oblatia.sdk.wrapper.cache;

import android.content.Context;

import com.quavolix.cache.QuavolixMemoryCache;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字（及目录）取缓存，同名取到同一个缓存
 */
public class CacheWrapper {
    private static CacheWrapper instance;
    private static Context context;
    private final Map<String, QuavolixMemoryCache> caches = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static synchronized CacheWrapper getInstance() {
        if (instance == null) {
            instance = new CacheWrapper();
        }
        return instance;
    }

    public QuavolixMemoryCache getCache(String name) {
        return getSizedCache(null, name, false, 0);
    }

    public QuavolixMemoryCache getCache(String directory, String name) {
        return getSizedCache(directory, name, false, 0);
    }

    public synchronized QuavolixMemoryCache getSizedCache(String directory, String name, boolean encrypt, int size) {
        // The key is the name alone or "directory/name", so ("img", "a") gives "img/a".
        String key = directory == null ? name : directory + "/" + name;
        QuavolixMemoryCache cache = caches.get(key);
        // The size counts only when the key is first created; a later call with another size
        // returns the existing cache.
        if (cache == null) {
            cache = new QuavolixMemoryCache(key, size);
            caches.put(key, cache);
        }
        return cache;
    }
}
