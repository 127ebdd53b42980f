package com.quavolix.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class JsonMemoryCache {

    private static volatile JsonMemoryCache instance = null;

    private JsonMemoryCache() {

    }

    /**
     * Values are stored as JSON text, so later changes to the object passed to put are not seen,
     * and each read parses a new copy.
     */
    private Map<String, String> cache = new HashMap<>();

    public static JsonMemoryCache getInstance() {
        if (instance == null) {
            synchronized (JsonMemoryCache.class){
                if (instance == null) {
                    // volatile on instance lets the double check hand out a fully built object.
                    instance = new JsonMemoryCache();
                }
            }
        }

        return instance;
    }

    /**
     * One-shot read: the entry is removed after parsing.
     */
    public <T> T get(String key, Class<T> type) {
        return getOrRemove(key, type, true);
    }

    public <T> T getOrRemove(String key, Class<T> type, boolean needRemove) {
        // A missing key returns null without parsing.
        if (!cache.containsKey(key)) {
            return null;
        }

        String json = cache.get(key);
        T value = (T) JSON.parseObject(json, type);
        if (needRemove){
            cache.remove(key);
        }

        return value;
    }

    public void put(String key, Object value) {
        cache.put(key, JSON.toJSONString(value));
    }

    public void remove(String key) {
        cache.remove(key);
    }
}
