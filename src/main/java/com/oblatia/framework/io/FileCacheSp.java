/*
 * Keeps one process-wide set of MMKV instances keyed by group name and offers string reads,
 * writes, removals and clears on them. Every accessor goes through getMmkv, which folds a missing
 * group into the current default name and caches the instance fetched from MMKVProvider, so later
 * calls for that name reuse it. When no instance can be obtained, the accessors return null or
 * false, or do nothing.
 */
package com.oblatia.framework.io;

import android.content.Context;

import com.oblatia.sdk.core.Logger2;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FileCacheSp {

    private Context context;
    /**
     * Entries are added on first use per name and never removed here, so after setDefaultName the
     * old default's instance stays cached under its old name.
     */
    private Map<String, MMKV> cache = new ConcurrentHashMap<>();

    /**
     * 默认的文件名在mmkv 使用id=default
     */
    private String defaultName = "default";

    public static FileCacheSp getInstance() {

        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        static FileCacheSp instance = new FileCacheSp();
    }

    private FileCacheSp() {

    }

    /**
     * ConcurrentHashMap rejects null values, so when the provider returns null the put throws;
     * getMmkv catches that, logs it and returns null.
     */
    private synchronized MMKV getOrCreateMmkv(Context context, String name) {
        if (cache.containsKey(name)) {
            return cache.get(name);
        } else {
            MMKV mmkv = MMKVProvider.getInstance().getMmkv(name);
            cache.put(name, mmkv);
            return mmkv;
        }
    }

    final void clearDefault() {
        getDefaultMmkv().edit().clear().apply();
    }

    final void clear3(String name) {
        getMmkv(name).edit().clear().apply();
    }

    /**
     * Only the first non-null context is kept; later calls leave it unchanged.
     */
    public void init(Context context) {

        if (this.context == null) {
            this.context = context;
        }
    }

    final MMKV getDefaultMmkv() {
        return getMmkv(defaultName);
    }

    final synchronized MMKV getMmkv(String group) {
        // 防止误传
        if (StringUtils.isNull(group) || group.equals(defaultName)) {
            group = null;
        }
        // A group that StringUtils.isNull flags and the default name itself both resolve to
        // defaultName, so null and "default" reach the same instance while defaultName is
        // unchanged.
        String fileName = group == null ? defaultName : group;
        try {
            return getOrCreateMmkv(context, fileName);
        } catch (Exception e) {
            Logger2.error("FileCacheSP", e.getMessage());
        }
        return null;
    }

    final String getString(String key, String group) {
        MMKV mmkv = getMmkv(group);
        if (mmkv != null) {
            return mmkv.getString(key, null);
        }
        return null;
    }

    /**
     * Without an instance this returns null, not defVaule.
     */
    final String getString(String key, String defVaule, String group) {
        MMKV mmkv = getMmkv(group);
        if (mmkv != null) {
            return mmkv.getString(key, defVaule);
        }
        return null;
    }

    final void deleteDefaultFile() {
        deleteDatabaseFile(defaultName);
    }

    final void deleteDatabaseFile(String name) {
        // Looks in the app's database directory, so name "default" checks for a file "default.xml"
        // there.
        File file = context.getDatabasePath(name + ".xml");
        if (file.exists()) {
            file.delete();
        }
    }

    final void removeKey(String key, String group) {
        MMKV mmkv = getMmkv(group);
        if (mmkv != null) {
            mmkv.edit().remove(key).apply();
        }
    }

    final void setDefaultName(String name) {
        defaultName = name;
    }

    final boolean putString(String key, String value, String group) {
        MMKV mmkv = getMmkv(group);
        if (mmkv != null) {
            mmkv.putString(key, value).apply();
            return true;
        }
        return false;
    }

    final boolean putAll(Map<String, String> maps, String group) {
        MMKV mmkv = getMmkv(group);
        if (mmkv != null && maps != null) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                mmkv.putString(entry.getKey(), entry.getValue());
            }
            return true;
        }
        return false;
    }


}
