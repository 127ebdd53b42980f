/*
 * isUriCall and hasCallParams test the intent for the two route keys. getParamValue reads one
 * parameter from the extras as text. getParam, getString and hasParams only forward to those
 * methods.
 */
package com.oblatia.framework.ui.utils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 经应用路由（oblatia:///…）打开的页面的参数：路由把原地址放在 "uri-call-all"，把解出的
 * params JSON 放在 "uri-call-param"，各参数也另放为同名 extra。
 */
public class UriCallParams {
    private static final String KEY_URI_CALL_ALL = "uri-call-all";
    private static final String KEY_URI_CALL_PARAM = "uri-call-param";

    /** 页面是经路由打开的 */
    public static boolean isUriCall(Intent intent) {
        // Presence is enough, so even an empty address marks a routed page.
        return intent != null && intent.getStringExtra(KEY_URI_CALL_ALL) != null;
    }

    /** 路由带了 params */
    public static boolean hasCallParams(Intent intent) {
        // An empty params string counts as no params.
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra(KEY_URI_CALL_PARAM));
    }

    public static boolean hasParams(Intent intent) {
        return hasCallParams(intent);
    }

    /** params 里 key 的值（文本）；params 里没有时取同名 extra；都没有为 null */
    public static String getParamValue(String key, Bundle extras) {
        if (extras == null) {
            return null;
        }
        String json = extras.getString(KEY_URI_CALL_PARAM);
        // The params JSON wins: with params {"id":5} and an extra id of "7", the result is "5".
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject params = new JSONObject(json);
                // A key holding JSON null falls through to the extra of the same name.
                if (params.has(key) && !params.isNull(key)) {
                    return params.get(key).toString();
                }
            } catch (Exception e) {
                // Malformed JSON is printed, and the extras are used instead.
                e.printStackTrace();
            }
        }
        Object value = extras.get(key);
        // An extra of any type is turned into text with toString.
        return value == null ? null : value.toString();
    }

    public static String getParam(String key, Bundle extras) {
        return getParamValue(key, extras);
    }

    public static String getString(String key, Bundle extras) {
        return getParamValue(key, extras);
    }

    public static String getParamFromIntent(String key, Intent intent) {
        // A null intent gives null.
        return intent == null ? null : getParamValue(key, intent.getExtras());
    }
}
