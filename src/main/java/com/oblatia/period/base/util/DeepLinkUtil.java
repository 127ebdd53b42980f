/*
 * Builds and edits deep links of the form SCHEME + page + "?params=" + Base64 of a JSON object.
 * addParam and addParams parse the existing params, merge new keys, strip the old query and
 * re-encode. getParam reads one typed value back. On empty input or failure, the edit methods
 * return the link unchanged and getParam returns null.
 */
package com.oblatia.period.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.core.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.JsonUtils;

import org.json.JSONException;

public class DeepLinkUtil {
    public static final String SCHEME = "oblatia://";
    public static final String PARAMS_QUERY = "?params=";
    public static final String GA_INFO_PATH = "/gaInfo";

    public static String addParam(String deepLink, String key, Object value){
        String result = deepLink;
        if (StringUtils.isEmpty(deepLink)) {
            return result;
        }
        try {
            JSONObject json = JsonUtils.parseParams(deepLink);
            if (json != null){
                String paramPath = stripQuery(deepLink);
                StringBuilder builder = new StringBuilder().append(paramPath);
                if (json.containsKey(key)) {
                    json.remove(key);
                }
                json.put(key, value);
                paramPath = json.toString();
                String paramsBase64 = base64Encode(paramPath);
                builder.append(PARAMS_QUERY).append(paramsBase64);
                result = builder.toString();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Entries overwrite existing keys of the same name. A null paramsMap throws inside the try, so
     * deepLink comes back unchanged.
     */
    public static String addParams(String deepLink, HashMap<String,Object> paramsMap){
        String result = deepLink;
        if (StringUtils.isEmpty(deepLink)) {
            return result;
        }
        try {
            JSONObject json = JsonUtils.parseParams(deepLink);
            Iterator<Map.Entry<String, Object>> iterator = paramsMap.entrySet().iterator();

            if (json != null) {
                String paramPath = stripQuery(deepLink);
                StringBuilder builder = new StringBuilder().append(paramPath);
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> next = iterator.next();
                    String key = next.getKey();
                    Object value = next.getValue();
                    if (json.containsKey(key)) {
                        json.remove(key);
                    }
                    json.put(key, value);
                }
                // Every entry is merged before a single re-encode, so the link is rebuilt only
                // once.
                paramPath = json.toString();
                String paramsBase64 = base64Encode(paramPath);
                builder.append(PARAMS_QUERY).append(paramsBase64);
                result = builder.toString();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Base64编码。
     *
     * @param src
     * @return
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64Encode(String src) {
        return base64EncodeWithFlags(src, 0);
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64EncodeWithFlags(String src, int flags) {
        String result = null;
        try {
            // NO_WRAP is always ORed in, so the output never contains line breaks whatever flags
            // are passed. A null src throws NullPointerException, which is not caught here.
            byte[] encode = Base64.encode(src.getBytes("UTF-8"), flags | Base64.NO_WRAP);
            result = new String(encode, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static String base64UrlEncode(String src) {
        // Uses the URL_SAFE alphabet ('-' and '_' in place of '+' and '/') together with NO_WRAP.
        return base64EncodeWithFlags(src, Base64.URL_SAFE);
    }

    /**
     * Uses org.json rather than fastjson. An entry whose put throws JSONException is printed and
     * left out, and the remaining entries still go in. A null paramsMap throws uncaught.
     */
    public static String buildDeepLink(String pageName, HashMap<String, Object> paramsMap) {
        Iterator<Map.Entry<String, Object>> iterator = paramsMap.entrySet().iterator();
        org.json.JSONObject json = new org.json.JSONObject();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buildDeepLinkWithJson(pageName, json);
    }

    /**
     * A null json gives only SCHEME + pageName with no query, while an empty object still adds
     * "?params=" with the encoded "{}".
     */
    public static String buildDeepLinkWithJson(String pageName, org.json.JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(SCHEME);
        builder.append(pageName);
        if (json != null) {
            builder.append(PARAMS_QUERY);
            builder.append(base64Encode(json.toString()));
        }
        return builder.toString();
    }

    public static String buildDeepLinkWithMap(String pageName, HashMap<String, Object> paramsMap) {
        return buildDeepLink(pageName, paramsMap);
    }

    /**
     * Returns null for an empty link, unparsable params, a missing key, or any exception,
     * including a failed conversion to clazz in getObject.
     */
    public static <T> T getParam(String deepLink, String key, Class<T> clazz){
        if (StringUtils.isEmpty(deepLink)) {
            return null;
        }
        try {
            JSONObject json = JsonUtils.parseParams(deepLink);
            if (json != null) {
                if (json.containsKey(key)) {
                    return json.getObject(key, clazz);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 去除参数
     * @return
     */
    @NonNull
    public static String stripQuery(@NonNull String paramsBase64) {
        String query = paramsBase64;
        int index = paramsBase64.indexOf("?");
        if (index > 0) {
            query = paramsBase64.substring(0, index);
        }
        return query;
    }


}
