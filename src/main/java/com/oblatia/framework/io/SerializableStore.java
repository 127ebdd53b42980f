/*
 * Saves objects and lists as fastjson text. Each key gets its own MMKV instance named keyPrefix
 * plus the key, and the text is stored under the bare key inside it. putObject serializes and
 * writes through putString3. getObject and getList read the text back and parse it, returning null
 * when nothing is stored.
 */
package com.oblatia.framework.io;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进行某些bean的存储和获取的封装。
 */
@Deprecated
public class SerializableStore {

    private static String keyPrefix = "serializable-";
    /**
     * Caches instances by store name for the life of the process, so each key's MMKV instance is
     * opened once.
     */
    private static Map<String, MMKV> mmkvCache = new ConcurrentHashMap<String, MMKV>();

    private static synchronized MMKV getMmkv(Context context, String storeName) {
        if (mmkvCache.containsKey(storeName)) {
            return mmkvCache.get(storeName);
        } else {
            MMKV mmkv = MMKVProvider.getInstance().getMmkv(storeName);
            mmkvCache.put(storeName, mmkv);
            return mmkv;
        }
    }

    @Nullable
    public static <T> T getObject(@NonNull Context context, @NonNull String key, @NonNull Class<T> clazz) {
        String value = getString4(context, key);
        if (!StringUtils.isNull(value)) {
            return JSON.parseObject(value, clazz);
        } else {
            return null;
        }
    }

    @Nullable
    public static  <T> List<T> getList(@NonNull Context context, @NonNull String key, @NonNull Class<T> clazz) {
        if(StringUtils.isNull(key)) {
            return null;
        }

        // For key "user" this opens the instance "serializable-user" and reads its entry "user",
        // or "" when that entry is absent.
        MMKV mmkv = getMmkv(context, keyPrefix + key);
        String value = mmkv.getString(key, "");
        if (!StringUtils.isNull(value)) {
            return JSON.parseArray(value, clazz);
        } else {
            return null;
        }
    }


    public static String getString4(@NonNull Context context, @NonNull String key) {
        if(StringUtils.isNull(key)) {
            return null;
        }
        MMKV mmkv = getMmkv(context, keyPrefix + key);
        // A missing entry comes back as the empty string, not as null.
        return mmkv.getString(key, "");
    }

    /**
     * 把一个实例，转成string 保存
     */
    public static boolean putObject(@NonNull Context context, @NonNull Serializable object, @NonNull String key) {
        return putString3(context, JSON.toJSONString(object), key);
    }

    public static boolean putString3(@NonNull Context context, @NonNull String value, @NonNull String key) {
        try {
            if(StringUtils.isNull(key)) {
                return false;
            }

            MMKV mmkv = getMmkv(context, keyPrefix + key);
            mmkv.putString(key, value);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
