/*
 * Answers whether a config type is switched on: every boolean method funnels into getBoolean,
 * which asks ConfigHelper.ConfigReader.hasConfig, while getConfigJson returns the type's raw
 * object through the shared INSTANCE.
 */
package com.oblatia.framework.ui.configlist;

import android.content.Context;

import org.json.JSONObject;

/**
 * 配置开关：该类型的配置下发了（且在有效期内）即为打开，见 ConfigHelper.hasConfig。
 */
public class ConfigListUtils {

    public static final ConfigListUtils INSTANCE = new ConfigListUtils();

    /** The type's config object (its "list" holds the values), or null. */
    public JSONObject getConfigJson(Context context, String type) {
        return ConfigHelper.ConfigReader.getConfigObject(context, type);
    }

    public static Boolean getBoolean(Context context, String type) {
        // Boolean.TRUE.equals turns a null or false answer into false, so the boxed result is
        // never null and unboxing it in the aliases below cannot throw.
        return Boolean.TRUE.equals(ConfigHelper.ConfigReader.hasConfig(context, type));
    }

    public static boolean isConfigOn(Context context, String type) {
        return getBoolean(context, type);
    }

    public static boolean isConfigOpen(Context context, String type) {
        return getBoolean(context, type);
    }

    public static boolean isEnabled(Context context, String type) {
        return getBoolean(context, type);
    }

    public static boolean getStatus(Context context, String type) {
        return getBoolean(context, type);
    }

    public static boolean getConfigValue(Context context, String type) {
        return getBoolean(context, type);
    }
}
