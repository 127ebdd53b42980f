/*
 * Wraps a single MMKV instance, opened by name through MMKVProvider, and exposes typed get, put,
 * remove and clear calls on it. The instance is fetched once in the constructor and reused for the
 * object's lifetime. String reads and writes also check the store name, falling back or skipping
 * when it is empty.
 */
package com.oblatia.framework.io;

import android.content.Context;

import com.oblatia.sdk.core.StringUtils;
import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * 存储代理类，间接读写数据
 */
public class MmkvStore {
    private MMKV mmkv;
    private Context context;
    private String name;
    private boolean persistent;

    public MmkvStore(Context context, String name) {
        // The two-argument constructor always sets persistent to true.
        persistent = true;
        this.name = name;
        this.context = context;
        initMmkv(context, name);
    }

    public MmkvStore(Context context, String name, boolean persistent) {
        this.name = name;
        this.context = context;
        this.persistent = persistent;
        initMmkv(context, name);
    }

    /**
     * Locks on MMKV.class, so all constructors in the process share one lock; the accessors below
     * use mmkv directly and require the provider to have returned an instance.
     */
    private MMKV initMmkv(Context context, String name){
        if(mmkv == null) {
            synchronized (MMKV.class) {
                if(mmkv == null){
                    mmkv = MMKVProvider.getInstance().getMmkv(name);
                }
            }
        }
        return mmkv;
    }

    /**
     * 清除存储的数据
     */
    public void clear(){
        mmkv.clear();
    }

    public boolean contains(Context context, String key){
        return mmkv.contains(key);
    }

    public String[] allKeys(){
        return mmkv.allKeys();
    }

    /**
     * 获取MMKV实例
     * @return
     */
    @Deprecated
    public MMKV getMmkv() {
        return mmkv;
    }

    public String getString(String name, String defaultValue) {
        // This checks the store's name field, not the name parameter that shadows it; an empty
        // store name returns defaultValue without touching MMKV.
        if(StringUtils.isEmpty(this.name))
            return defaultValue;

        return mmkv.getString(name, defaultValue);
    }

    public float getFloat(String name, long defaultValue) {
        // The long default is widened to float, so 3L becomes 3.0f.
        return mmkv.getFloat(name, defaultValue);
    }

    public int getInt(String name, int defaultValue) {
        return mmkv.getInt(name, defaultValue);
    }


    public long getLong(String name, long defaultValue) {
        return mmkv.getLong(name, defaultValue);
    }

    @Deprecated
    public long getLong(String name, Context context, long defaultValue) {
        return mmkv.getLong(name, defaultValue);
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        return mmkv.getBoolean(name, defaultValue);
    }

    public void putStringSet(String key, Set<String> values) {
        // A null key or null set is ignored rather than written.
        if(values == null || key == null)
            return;

        mmkv.putStringSet(key, values);
    }

    public void remove(String getName) {
        if(getName == null)
            return;

        mmkv.remove(getName);
    }

    public void putString(String key, String value) {
        // Same store-name check as getString, so an empty store name makes this a silent no-op.
        if (StringUtils.isEmpty(name)) {
            return;
        }

        mmkv.putString(key, value);
    }

    public void putInt(String key, int value) {
        mmkv.putInt(key, value);
    }

    public void putFloat(String key, float value) {
        mmkv.putFloat(key, value);
    }

    public void putLong(String key, long value) {
        mmkv.putLong(key, value);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value);
    }


}
