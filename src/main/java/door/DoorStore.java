/*
 * Stores remote switch entries as JSON strings in DoorPref, one entry per switch key. Reads turn
 * an entry back into its status flag, its "data" object or one field of that object. putStatus
 * writes entries that hold only a status. putString stores the caller's JSON exactly as given.
 * Failed reads are caught and return a default or empty value instead of throwing. A static map
 * also keeps one callback for each tag.
 */
package door;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtil;
import com.oblatia.sdk.core.Logger2;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 后台配置开关存储。
 */
public class DoorStore<T> {
    public static final String KEY_STATUS = "status";
    public static final String KEY_DATA = "data";

    public static final String KEY_TYPE = "type";
    public static final String KEY_MESSAGE = "message";

    /**
     * Holds one callback per tag. Registering the same tag again replaces the old callback and
     * logs a message.
     */
    public static HashMap<String, HomeBannerHelper> callbacks = new HashMap<>();
    public static void registerCallback(String fromTag, HomeBannerHelper callback) {
        if (callbacks.containsKey(fromTag)) {
            Logger2.verboseLegacyShort("Door has callback for this key:" + fromTag);
        }
        callbacks.put(fromTag, callback);
    }

    /**
     * 清除所有数据
     * @param context
     */
    public static void clear2(@NonNull Context context) {
        DoorPref.getInstance(context).clear();
    }

    public static String getString(@NonNull Context context, @NonNull String key) {
        // DoorPref returns "" for a null context and for read errors, so callers never get null
        // here.
        return DoorPref.getString(key, context);
    }

    /**
     * 默认为false关闭/不启用
     *
     * @param context
     * @param key
     * @return 开关是否启用
     */
    public static boolean getStatus(@NonNull Context context, @NonNull String key) {
        return getStatus(context, key, false);
    }

    /**
     * 如果取不到status值（可能从来没有我们请求door，或者本地door缓存失效），那么按照defualtStatus返回
     * @param context
     * @param key
     * @param defualtStatus
     * @return 开关
     */
    public static boolean getStatus(@NonNull Context context, @NonNull String key, boolean defualtStatus) {
        // Example: a stored {"status":true} gives true, and a missing entry gives the default. An
        // entry with no "status" field makes getBoolean return null. Unboxing that null throws,
        // the catch handles it, and the default is returned. Parsing here uses fastjson, while
        // getData uses org.json.
        boolean status = defualtStatus;
        try {
            String content = getString(context, key);
            if (StringUtil.isBlank(content)) {
                return defualtStatus;
            }
            com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(content);
            status = jsonObject.getBoolean(KEY_STATUS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public static JSONObject getData(@NonNull Context context, @NonNull String key) {
        // A missing entry gives an empty object. A stored entry without a "data" object gives
        // null, because optJSONObject returns null. An entry that fails to parse gives the empty
        // object.
        JSONObject jsonData = new JSONObject();
        try {
            String content = getString(context, key);
            if (TextUtils.isEmpty(content)) {
                return jsonData;
            }
            JSONObject jsonObject = new JSONObject(content);
            jsonData = jsonObject.optJSONObject(KEY_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonData;
    }

    public static Object getValue(@NonNull Context context, String key, String paramName) {
        // When getData returns null, the result is a plain new Object. When data exists but has no
        // such field, opt returns null.
        Object result = new Object();
        JSONObject jsonData = getData(context,key);
        if (jsonData != null) {
            result = jsonData.opt(paramName);
        }
        return result;
    }

    public static <T> T getValueOrDefault(@NonNull Context context, @NonNull String key, String paramName, T defaultValue) {
        try {
            // Returns the raw field value, or null when data exists without the field.
            // defaultValue is returned only if something inside the try throws.
            Object result = new Object();
            JSONObject jsonData = getData(context,key);
            if (jsonData != null) {
                result = jsonData.opt(paramName);
            }
            return (T) result;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 保存door字段
     *
     * @param context
     * @param jsonStr
     */
    public static void putString(@NonNull Context context, String key, String jsonStr) {
        // Writes go through the DoorPref instance. Reads go through its static editor. Both use
        // the same file name.
        DoorPref.getInstance(context).putStr(key,jsonStr);
    }

    /**
     * 保存开关
     *
     * @param context
     *            上下文对象
     * @param key
     *            当前开关的tag
     * @param status
     *            开 / 关
     */
    public static void putStatus(Context context, String key, boolean status) {
        // Replaces the whole entry with {"status": value}, so any "data" stored before for this
        // key is lost.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_STATUS, status);
            putString(context, key, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除key
     * @param context
     * @param key
     */
    public static void remove(@NonNull Context context, @NonNull String key) {
        DoorPref.getInstance(context).removeKey(key);
    }
}
