/*
 * Keeps one MmkvStore per id behind soft references and reads typed values from a store, moving
 * them over from FileStorage on first read. getHandle returns the cached store, or builds and
 * caches a new one when the reference was cleared; it is synchronized, and the map is changed only
 * through it. The static getters first check whether the store already holds the key; if not, they
 * read FileStorage, write the value into the store and return it, so later reads come from the
 * store.
 */
package com.oblatia.app.common.util;

import com.oblatia.framework.io.FileStorage;
import com.oblatia.framework.io.MmkvStore;
import com.oblatia.sdk.core.StringUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;

import app.AppContextHolder;

/**
 * 缓存 MmkvStore 的句柄信息
 */
@Deprecated
public class IoHandleCache {
    /**
     * Soft references let the garbage collector drop stores under memory pressure; getHandle then
     * rebuilds them on demand.
     */
    private HashMap<String, SoftReference<MmkvStore>> handleCache;

    public static IoHandleCache getInstance() {
        return SingletonHolder.instance;
    }

    private static boolean isHandleValid(MmkvStore handle, String id) {
        return handle != null && handle.contains(AppContextHolder.getContext(), id);
    }

    private MmkvStore createHandle(String id) {
        MmkvStore handle = new MmkvStore(AppContextHolder.getContext(), id);
        cacheHandle(id, handle);
        return handle;
    }

    /**
     * A null handle returns defaultValue without reading FileStorage. Example: key absent from the
     * store but true in FileStorage, so true is written to the store and returned.
     */
    public static boolean getBoolean(MmkvStore handle, String key, boolean defaultValue) {
        if (handle == null) {
            return defaultValue;
        }
        if (isHandleValid(handle, key)) {
            return handle.getBoolean(key, defaultValue);
        }
        boolean value = FileStorage.getBoolean(AppContextHolder.getContext(), key, defaultValue);
        handle.putBoolean(key, value);
        return value;
    }

    public static int getInt(MmkvStore handle, String key, int defaultValue) {
        if (handle == null) {
            return defaultValue;
        }
        if (isHandleValid(handle, key)) {
            return handle.getInt(key, defaultValue);
        }
        int value = FileStorage.getInt(key, AppContextHolder.getContext(), defaultValue);
        handle.putInt(key, value);
        return value;
    }

    public static long getLong(MmkvStore handle, String key, long defaultValue) {
        if (handle == null) {
            return defaultValue;
        }
        if (isHandleValid(handle, key)) {
            return handle.getLong(key, defaultValue);
        }
        long value = FileStorage.getLong(key, AppContextHolder.getContext(), defaultValue);
        handle.putLong(key, value);
        return value;
    }

    public static String getString(MmkvStore handle, String key) {
        return getStringOrDefault(handle, key, "");
    }

    /**
     * An empty FileStorage value counts as missing: defaultValue is written to the store and
     * returned, so a key saved as "" comes back as defaultValue.
     */
    public static String getStringOrDefault(MmkvStore handle, String key, String defaultValue) {
        if (handle == null) {
            return defaultValue;
        }
        if (isHandleValid(handle, key)) {
            return handle.getString(key, defaultValue);
        }
        String value = FileStorage.getString(key, AppContextHolder.getContext());
        if (!StringUtils.isEmpty(value)) {
            defaultValue = value;
        }
        handle.putString(key, defaultValue);
        return defaultValue;
    }

    private void cacheHandle(String id, MmkvStore handle) {
        if (handle != null) {
            SoftReference<MmkvStore> reference = new SoftReference<MmkvStore>(handle);
            handleCache.put(id, reference);
        }
    }

    public synchronized MmkvStore getHandle(String id) {
        MmkvStore handle = null;
        try {
            SoftReference<MmkvStore> reference = handleCache.get(id);
            if (reference != null) {
                handle = reference.get();
                // A cleared reference is removed before a new handle is created and cached under
                // the same id.
                if (handle == null) {
                    handleCache.remove(id);
                }
            }
            if (handle == null) {
                handle = createHandle(id);
            }
        } catch (Exception e) {
            // On any failure a fresh handle is built anyway, so a store is returned unless its
            // construction throws too.
            e.printStackTrace();
            handle = createHandle(id);
        }
        return handle;
    }

    private IoHandleCache() {
        handleCache = new HashMap<>();
    }

    //单例模式
    private static class SingletonHolder {
        static IoHandleCache instance = new IoHandleCache();
    }
}
