/*
 * Reads and writes single keys inside a JSON object string, logging and swallowing org.json errors
 * and returning null in their place.
 */
package com.oblatia.framework.io;

import com.oblatia.sdk.core.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class StoreFormat {

    /**
     * 根据键值对在json字符串里取值
     */
    static String getJsonValue(String value, String key) {

        String result = null;

        try {
            JSONObject jsonObject = new JSONObject(value);
            // getString throws for a missing key, so both a missing key and unparsable text end in
            // null; {"a":1} with key "a" gives "1".
            result = jsonObject.getString(key);
        } catch (JSONException e) {
            Logger2.debugLegacy("StoreFormat#formatJsonGet()#access data failed");
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 在json字符串中添加或者更新键值对
     */
    static String putJsonValue(String oldValue, String key, String newValue) {

        if (newValue == null || key == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            // A null oldValue starts an empty object, so key "b" with newValue "2" gives
            // {"b":"2"}; an unparsable oldValue leaves jsonObject null, so null is returned.
            if (oldValue == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(oldValue);
            }
            jsonObject.putOpt(key, newValue);
        } catch (JSONException e) {
            Logger2.debugLegacy("StoreFormat#formatJsonSet()#access data failed");
            e.printStackTrace();
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        } else {
            return null;
        }
    }
}
