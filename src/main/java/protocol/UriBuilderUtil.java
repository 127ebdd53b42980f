/*
 * Joins a scheme, a path and optional parameters into one route string; the build overloads only
 * delegate to buildUri.
 */
package protocol;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Builds an app route, scheme:///path?params=..., the params being a URL-safe Base64 of their
 * JSON text, which json.JsonUtils reads back.
 */
public class UriBuilderUtil {

    public static String buildUri(String scheme, String path, String params) {
        String s = scheme == null ? "" : scheme.replace(":", "").replace("/", "");
        // Drops leading slashes, so "/a/b" becomes "a/b" and the route never has more than the
        // three slashes written after the scheme.
        String p = path == null ? "" : path.replaceFirst("^/+", "");
        StringBuilder uri = new StringBuilder(s).append(":///").append(p);
        if (!TextUtils.isEmpty(params)) {
            // The URL-safe alphabet, with no padding or line breaks, keeps the value usable in a
            // query without further escaping.
            uri.append("?params=").append(Base64.encodeToString(params.getBytes(StandardCharsets.UTF_8),
                    Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
        }
        return uri.toString();
    }

    public static String buildUri(String scheme, String path, JSONObject params) {
        // An empty JSON object is treated like null, so no params query is appended.
        return buildUri(scheme, path, params == null || params.isEmpty() ? null : params.toJSONString());
    }

    public static String build(String scheme, String path, String params) {
        return buildUri(scheme, path, params);
    }

    public static String build(String scheme, String path, JSONObject params) {
        return buildUri(scheme, path, params);
    }
}
