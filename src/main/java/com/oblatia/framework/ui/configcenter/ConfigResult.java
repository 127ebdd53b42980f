/*
 * Wraps one config read's value, possibly null, and reads it back either as text or, only when the
 * stored object is a JSONObject, as that object.
 */
package com.oblatia.framework.ui.configcenter;

import org.json.JSONObject;

/**
 * 配置中心一次读取的结果：分组 JSON、单个值或空。
 */
public class ConfigResult {
    private final Object value;

    public ConfigResult() {
        this(null);
    }

    public ConfigResult(Object value) {
        this.value = value;
    }

    /** 值的文本，没有值时为 null */
    public String getValue() {
        return value == null ? null : String.valueOf(value);
    }

    public JSONObject getJsonObject() {
        // A string that holds JSON still yields null here, since nothing is parsed.
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    @Override
    public String toString() {
        return "ConfigResult{" + value + "}";
    }
}
