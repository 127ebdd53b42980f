/*
 * Keeps small string values in process memory under string keys, in a lazily created singleton
 * backed by a synchronized map. append concatenates onto any existing text, getValue reads it, and
 * removeValue reads and deletes it. Both readers return "" when the key is empty or absent.
 */
package com.oblatia.common.new_apm.manager;

import com.oblatia.sdk.core.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * app临时存储小的数据
 */
public class ApmTempStore {

    private static ApmTempStore instance;

    public static synchronized ApmTempStore getInstance() {
        if (instance == null) {
            instance = new ApmTempStore();
        }
        return instance;
    }

    private Map<String, String> values = Collections.synchronizedMap(new HashMap<String, String>());


    public static final String COLD_START_KEY = "COLD_START";


    /**
     * 给指定key追加值
     *
     * @param value 要追加的值
     */
    public void append(String key, String value) {

        try {

            // An empty key or value is ignored, so append never stores an empty string.
            if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                return;
            }

            if (values.containsKey(key)) {
                // Appends to the existing text: appending "b" to a stored "a" leaves "ab".
                value = values.get(key) + value;
                values.put(key, value);
            } else {
                values.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public String getValue(String key) {

        try {

            if (StringUtils.isEmpty(key)) {
                // Because append never stores an empty value, a "" result here reliably means
                // nothing is stored under the key.
                return "";
            }

            if (values.containsKey(key)) {
                return values.get(key);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String removeValue(String key) {
        try {

            if (StringUtils.isEmpty(key)) {
                return "";
            }

            if (values.containsKey(key)) {
                // The removed text is returned, and "" is returned when the key held nothing.
                String val = values.get(key);
                values.remove(key);
                return val;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


}
