/*
 * Replaces MMKV's native methods for Robolectric tests with static in-memory maps. getMMKVWithID
 * hands out one long handle per id, and each handle owns a ConcurrentHashMap from key to boxed
 * value. The encode and decode overrides write to and read from that map by handle, so every MMKV
 * opened with the same id in one test sees the same values. reset empties both maps and sets
 * MMKV's static rootDir back to null between tests.
 */
package com.oblatia.framework.io;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for MMKV's native library, which does not load under Robolectric: MMKV's own Java code runs,
 * its native calls keep the values in memory, one map per MMKV id (a handle stands for an id).
 * Registered for every test and the start in robolectric.properties.
 */
@Implements(MMKV.class)
public class ShadowMMKV {
    /**
     * Starts at 1 and is not cleared by reset, so ids opened after a reset get new numbers rather
     * than reused ones.
     */
    private static final AtomicLong nextHandle = new AtomicLong(1);
    /**
     * Id to handle. computeIfAbsent makes repeated opens of one id return the same handle.
     */
    private static final Map<String, Long> handles = new ConcurrentHashMap<>();
    /**
     * Handle to its key/value map. Values are kept as the Boolean, Integer, Long, Float, String or
     * String[] that was written.
     */
    private static final Map<Long, Map<String, Object>> stores = new ConcurrentHashMap<>();

    /**
     * The MMKV this shadow belongs to. Only clearAll reads it, because that call gets no handle
     * argument.
     */
    @RealObject
    private MMKV realMmkv;

    @Resetter
    public static void reset() {
        handles.clear();
        stores.clear();
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", null);
    }

    @Implementation
    protected static String doInitialize(String rootDir, String cacheDir, MMKV.LibLoader loader,
                                         MMKVLogLevel logLevel, boolean wantLogReDirecting) {
        // Only stores rootDir in MMKV's static field and returns it: no library is loaded and
        // nothing is written to disk.
        ReflectionHelpers.setStaticField(MMKV.class, "rootDir", rootDir);
        return rootDir;
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String rootPath, long capacity) {
        Long handle = handles.computeIfAbsent(mmapID, id -> nextHandle.getAndIncrement());
        stores.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
        return handle;
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return getMMKVWithID("mmkv.default", mode, cryptKey, null, 0);
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    /**
     * Creates the map on first use, so a handle never opened through getMMKVWithID still gets an
     * empty map instead of null.
     */
    private static Map<String, Object> store(long handle) {
        return stores.computeIfAbsent(handle, h -> new ConcurrentHashMap<>());
    }

    private static boolean put(long handle, String key, Object value) {
        // ConcurrentHashMap rejects null values, so writing null deletes the key instead. Every
        // write reports success.
        if (value == null) {
            store(handle).remove(key);
        } else {
            store(handle).put(key, value);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private static <T> T get(long handle, String key, Class<T> type, T defaultValue) {
        Object value = store(handle).get(key);
        // A value of another type reads as the default. For example, a key written with encodeLong
        // gives decodeInt its default, not a narrowed number.
        return type.isInstance(value) ? (T) value : defaultValue;
    }

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return put(handle, key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        return get(handle, key, Boolean.class, defaultValue);
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return put(handle, key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        return get(handle, key, Integer.class, defaultValue);
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return put(handle, key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        return get(handle, key, Long.class, defaultValue);
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return put(handle, key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        return get(handle, key, Float.class, defaultValue);
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        return get(handle, key, String.class, defaultValue);
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return put(handle, key, value);
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        // A missing set reads as null rather than as an empty array.
        return get(handle, key, String[].class, null);
    }

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).containsKey(key);
    }

    @Implementation
    protected String[] allKeys(long handle, boolean filterExpire) {
        Set<String> keys = store(handle).keySet();
        // Returns a copy of the keys at call time. filterExpire has no effect here.
        return keys.toArray(new String[0]);
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected void clearAll() {
        // Takes the handle from the real MMKV's nativeHandle field, then empties only that id's
        // map.
        long handle = ReflectionHelpers.getField(realMmkv, "nativeHandle");
        store(handle).clear();
    }
}
