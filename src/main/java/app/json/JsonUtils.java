/*
 * Reads one key of an org.json object and turns its text into a typed list with fastjson's array
 * parser.
 */
package app.json;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class JsonUtils {

    /**
     * 解析json 列表数据
     */
    public static <T> List<T> parseJsonArray(final JSONObject jsonObject, final String key, final Class<T> clazz) {
        // A null jsonObject throws a NullPointerException here rather than returning null.
        if (jsonObject.has(key)) {
            final String json = jsonObject.optString(key);
            if (!StringUtils.isEmpty(json)) {
                return JSON.parseArray(json, clazz);
            }
        }
        // Returns null, not an empty list, when the key is missing or its text is empty, so
        // callers must check for null.
        return null;
    }
}
