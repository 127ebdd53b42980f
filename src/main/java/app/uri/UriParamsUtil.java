/*
 * Reads and rewrites the JSON object carried in a protocol URI's params query parameter.
 */
package app.uri;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import json.JsonUtils;
import protocol.UriBuilderUtil;

import java.util.HashMap;

public class UriParamsUtil {

    /**
     * @param url    协议uri
     * @param params 协议参数
     * @return 合并重组后的URI
     */
    public static String appendParams(String url, HashMap<String, Object> params) {
        // An empty url or no params returns the input unchanged, so a null url stays null.
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }

        Uri uri = Uri.parse(url);
        JSONObject json = JSON.parseObject(JsonUtils.decodeParams(uri.getQueryParameter("params")));
        // putAll lets new values overwrite existing keys, so {a:1} plus {a:2, b:3} gives {a:2,
        // b:3}.
        json.putAll(params);
        // Only scheme, path and the merged object are passed on, so the host and any other query
        // parameters are not.
        return UriBuilderUtil.buildUri(uri.getScheme(), uri.getPath(), json);
    }

    /**
     * @param url
     * @return 协议uri中params字段内的内容
     */
    public static String getParamsString(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            return Uri.parse(url).getQueryParameter("params");
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure returns the original url rather than null.
            return url;
        }
    }

    /**
     * 把url里的参数转换成JSONObject
     *
     * @param url 协议uri
     * @return JSONObject
     */
    public static JSONObject parseParams(String url) {
        // Returns null for an empty url.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            return JSON.parseObject(JsonUtils.decodeParams(uri.getQueryParameter("params")));
        } else {
            return null;
        }
    }
}
