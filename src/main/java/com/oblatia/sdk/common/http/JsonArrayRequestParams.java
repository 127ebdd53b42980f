/*
 * Holds a JSON text body unchanged alongside a params map handed to RequestParams, and identifies
 * itself as TYPE_JSON_ARRAY.
 */
package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * 以 JSON 文本为请求体、以 JSON 数组为响应的请求参数
 */
public class JsonArrayRequestParams extends RequestParams {

    private final String body;

    public JsonArrayRequestParams(String body, Map<String, ?> params) {
        super(params);
        this.body = body;
    }

    @Override
    public int getType() {
        return TYPE_JSON_ARRAY;
    }

    @Override
    public String getBody() {
        return body;
    }
}
