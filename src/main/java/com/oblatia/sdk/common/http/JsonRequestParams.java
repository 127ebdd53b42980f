/*
 * Carries a JSON request body, either as given text or built from a map, and identifies itself as
 * TYPE_JSON.
 */
package com.oblatia.sdk.common.http;

import org.json.JSONObject;

import java.util.Map;

/**
 * 以 JSON 作为请求体的参数
 */
public class JsonRequestParams extends RequestParams {

    private final String body;

    public JsonRequestParams(String body) {
        this(body, null);
    }

    public JsonRequestParams(String body, Map<String, String> params) {
        super(params);
        this.body = body;
    }

    /**
     * 以 map 生成 JSON 请求体
     */
    public JsonRequestParams(Map<String, ?> map) {
        super(null);
        // The map constructor passes no params to RequestParams; a null map leaves the body null
        // rather than an empty object.
        this.body = map != null ? new JSONObject(map).toString() : null;
    }

    @Override
    public int getType() {
        return TYPE_JSON;
    }

    @Override
    public String getBody() {
        return body;
    }
}
