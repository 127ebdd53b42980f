/*
 * Reads and merges values in a URL's params query parameter, which holds a Base64-encoded JSON
 * object. appendParams decodes any existing object, overlays the given entries, re-encodes it and
 * replaces the old value or appends a new query. getParam decodes the parameter and returns one
 * value.
 */
package com.oblatia.period.base.util;

import android.net.Uri;

import com.oblatia.framework.util.Base64Util2;
import com.oblatia.sdk.core.StringUtils;

import java.util.Map;

import org.json.JSONObject;

public class UrlParamCodec {

    /**
     * 动态附加参数
     *
     * @param url
     * @param params
     * @return
     */
    public static String appendParams(String url, Map<String, Object> params) {
        // An empty url, null or empty params, or any exception returns the url as given.
        try {
            if (StringUtils.isNotEmpty(url)) {
                if (params != null && params.size() > 0) {
                    Uri uri = Uri.parse(url);
                    String paramsValue = uri.getQueryParameter("params");
                    JSONObject paramJson = null;
                    if (StringUtils.isNotEmpty(paramsValue)) {
                        byte[] decodeBytes = Base64Util2.decode(paramsValue);
                        paramJson = new JSONObject(new String(decodeBytes));
                    } else {
                        paramJson = new JSONObject();
                    }
                    // Given entries overwrite existing keys of the same name.
                    for (Map.Entry<String, Object> item : params.entrySet()) {
                        paramJson.put(item.getKey(), item.getValue());
                    }
                    // Uses the platform default charset both here and when decoding above.
                    byte[] encoded = Base64Util2.encode(paramJson.toString().getBytes());
                    String param = new String(encoded);
                    // Everything after "params=" is replaced, so text following the old value,
                    // including later query parameters, is dropped.
                    int index = url.indexOf("params=");
                    if (index != -1) {
                        url = url.substring(0, index + "params=".length());
                        url += param;
                    } else {
                        url += "?params=" + param;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 将 params 中 key 的值，解析出来
     *
     * @param url
     * @param key
     * @return
     */
    public static Object getParam(String url, String key) {
        if (StringUtils.isNotEmpty(url) && StringUtils.isNotEmpty(key)) {
            try {
                Uri uri = Uri.parse(url);
                String paramsValue = uri.getQueryParameter("params");
                // A missing parameter is decoded as empty. If decoding or JSON parsing fails, the
                // catch leads to the null return.
                if (paramsValue == null) {
                    paramsValue = "";
                }
                byte[] decodeBytes = Base64Util2.decode(paramsValue);
                JSONObject jsonObject = new JSONObject(new String(decodeBytes));
                // opt returns null when the key is absent.
                return jsonObject.opt(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
