package json;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads the "params" of an app route: a URL-safe Base64 of a JSON object, in the "params" query
 * value of a uri, or under "params" in the "uri-call-param" JSON extra of an opened intent.
 */
public class JsonUtils {

    private static final String INTENT_KEY = "uri-call-param";

    /** The JSON text of a Base64 params value; null when it is empty or not Base64. */
    public static String decode(String params) {
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            String s = params.replace('/', '_').replace('+', '-').replace("=", "");
            return new String(Base64.decode(s, Base64.URL_SAFE), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static String decodeParams(String params) {
        return decode(params);
    }

    public static String decodeString(String params) {
        return decode(params);
    }

    /** True when a uri carries no value after its first '=', so it has no params to decode. */
    public static boolean isInvalid(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return true;
        }
        int start = uri.indexOf('=');
        return start < 0 || start == uri.length() - 1;
    }

    /** The decoded params of a uri's query; an empty object when it has none or they are bad. */
    public static JSONObject parseParams(String uri) {
        JSONObject json = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                String text = decode(Uri.parse(uri).getQueryParameter("params"));
                if (text != null) {
                    json = JSON.parseObject(text);
                }
            } catch (RuntimeException e) {
                json = null;
            }
        }
        return json != null ? json : new JSONObject();
    }

    public static JSONObject parseObject(String uri) {
        return parseParams(uri);
    }

    public static JSONObject parseUriParams(String uri) {
        return parseParams(uri);
    }

    public static JSONObject parseUrlParams(String url) {
        return parseParams(url);
    }

    public static JSONObject getUrlParams(String url) {
        return parseParams(url);
    }

    public static JSONObject toJSONObject(String url) {
        return parseParams(url);
    }

    public static boolean hasJsonParams(Intent intent) {
        return intentParams(intent) != null;
    }

    public static boolean hasParams(Intent intent) {
        return hasJsonParams(intent);
    }

    /** True when there is no intent or it carries no extras. */
    public static boolean isEmpty(Intent intent) {
        return intent == null || intent.getExtras() == null;
    }

    /** One value of an opened intent's params, or null. */
    public static String getString(String key, Intent intent) {
        JSONObject params = intentParams(intent);
        return params != null ? params.getString(key) : null;
    }

    private static JSONObject intentParams(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        String text = extras != null ? extras.getString(INTENT_KEY) : null;
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject call = JSON.parseObject(text);
            return call != null ? call.getJSONObject("params") : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
