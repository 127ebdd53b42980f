/*
 * Reads and writes values carried in a URL's params query parameter, which holds a Base64-encoded
 * JSON object. addUriParams decodes any existing object, merges the map into it and writes it
 * back; getUriParamsValue reads one key; decodeUriParams returns the decoded text; encodeUriParams
 * Base64-encodes a whole string. Errors go to DratevioLog.logErrorThrowable, which in debug builds
 * may rethrow them.
 */
package com.oblatia.dratevio.base.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class UriParamsUtils {

    private final static String TAG = "DilutionsParamsUtils";

    /**
     * 添加参数
     */
    public static String addUriParams(String url, Map<String, Object> params) {
        try {
            // An empty URL, or a null or empty map, returns the URL untouched.
            if (StringUtils.isNotEmpty(url) && params != null && params.size() > 0) {
                JSONObject jsonParams;
                String optStr = Uri.parse(url).getQueryParameter("params");
                if (StringUtils.isNotEmpty(optStr)) {
                    jsonParams = new JSONObject(new String(Base64Util2.decode(optStr)));
                } else {
                    jsonParams = new JSONObject();
                }
                for (Map.Entry<String, Object> item : params.entrySet()) {
                    // Keys from the map replace existing keys of the same name.
                    jsonParams.put(item.getKey(), item.getValue());
                }
                byte[] b = jsonParams.toString().getBytes();
                String paramsBase64 = new String(Base64Util2.encode(b));
                // Everything after the first "params=" is replaced by the new value, so text after
                // it in the URL is not kept; if none is found, "?params=" and the value are
                // appended.
                int paramsIndex = url.indexOf("params=");
                if (paramsIndex != -1) {
                    url = url.substring(0, paramsIndex + 7) + paramsBase64;
                } else {
                    url = url + "?params=" + paramsBase64;
                }
            }
        } catch (Exception e) {
            DratevioLog.logErrorThrowable(TAG, "addUriParams", e);
        }

        return url;
    }

    /**
     * 获取参数
     */
    public static Object getUriParamsValue(String url, String paramName) {
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(paramName)) {
            try {
                String optStr = Uri.parse(url).getQueryParameter("params");
                if (!TextUtils.isEmpty(optStr)) {
                    JSONObject jsonParams = new JSONObject(new String(Base64Util2.decode(optStr)));
                    // Returns null when the key is absent, and also for empty inputs, a missing
                    // params value or a decode error.
                    return jsonParams.opt(paramName);
                }
            } catch (Exception e) {
                DratevioLog.logErrorThrowable(TAG, "getUriParamsValue", e);
            }
        }
        return null;
    }

    /**
     * 解析参数
     */
    public static String decodeUriParams(String url) {
        try {
            if (StringUtils.isNotEmpty(url)) {
                String optStr = Uri.parse(url).getQueryParameter("params");
                if (!TextUtils.isEmpty(optStr)) {
                    // The result is the decoded params text, not a URL; with no params value the
                    // input URL comes back unchanged, and on error the result is null.
                    url = new String(Base64Util2.decodeBytes(optStr.getBytes()));
                }
            }
        } catch (Exception e) {
            DratevioLog.logErrorThrowable(TAG, "decodeUriParams", e);
            url = null;
        }
        return url;
    }

    /**
     * 编码URI
     */
    public static String encodeUriParams(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                return new String(Base64Util2.encode(url.getBytes()));
            }
        } catch (Exception e) {
            DratevioLog.logErrorThrowable(TAG, "encodeUriParams", e);
        }
        return null;
    }
}
