/*
 * Rewrites the params query parameter of a URL, which carries a JSON object encoded either as
 * Base64 or in the format JsonUtils.decode reads. putParam reads the object through parseParams,
 * which tries Base64 first and falls back to JsonUtils. It then adds or replaces one key and
 * writes the object back as Base64 in place of everything after "params=". When a step fails or
 * the input is missing, the URL comes back unchanged.
 */
package com.quavolix.calendar.util;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import json.JsonUtils;

public class UrlParams {

    /**
     * 替换 URL Params 的内容
     */
    public static String putParam(String url, String key, Object value) {
        // An empty url or key, or a null value, returns url untouched.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key) && value != null) {
            try {
                JSONObject jsonParams = parseParams(url);
                if (jsonParams == null) {
                    return url;
                }
                jsonParams.put(key, value);
                String encodeParams = encodeBase64(jsonParams.toString());

                String paramsStart = "params=";
                int paramsStartIndex = url.indexOf(paramsStart);
                if (paramsStartIndex != -1) {
                    // Everything after the first "params=" is replaced, so any query parameters
                    // that follow params are dropped. E.g. "x?params=AAA&t=1" becomes "x?params="
                    // followed by the new Base64.
                    url = url.substring(0, paramsStartIndex + paramsStart.length()) + encodeParams;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Invalid Base64 makes Base64.decode throw; readParams catches that and returns null. The
     * bytes are turned into a String with the platform default charset.
     */
    private static String decodeBase64(String str) {
        byte[] value = new byte[0];
        try {
            value = Base64.decode(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(value);
    }

    private static String encodeBase64(String str) {
        byte[] value = new byte[0];
        try {
            value = Base64.encode(str.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new String(value);
    }

    /**
     * A non-null Base64 result wins. A null from it, including when the decoded text is not JSON,
     * leads to the JsonUtils attempt.
     */
    private static JSONObject parseParams(String url) {
        JSONObject params = readParams(url, true);
        return params == null ? readParams(url, false) : params;
    }

    /**
     * Returns null when the URL is empty, has no params value, decodes to empty text, or any step
     * throws.
     */
    private static JSONObject readParams(String url, boolean isBase64) {
        if (!TextUtils.isEmpty(url)) {
            try {
                UrlQuerySanitizer uqs = new UrlQuerySanitizer();
                // Without this call, UrlQuerySanitizer would drop params because it was never
                // registered.
                uqs.setAllowUnregisteredParamaters(true);
                uqs.parseUrl(url);
                String params = uqs.getValue("params");

                if (!TextUtils.isEmpty(params)) {
                    String jsonStr = "";
                    if (isBase64) {
                        jsonStr = decodeBase64(params);
                    } else {
                        jsonStr = JsonUtils.decode(params);
                    }
                    if (!TextUtils.isEmpty(jsonStr)) {
                        return new JSONObject(jsonStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
