/*
 * Forwards its key-value map to RequestParams and overrides nothing else.
 */
package com.oblatia.sdk.common.http;

import java.util.Map;

/**
 * 以键值对为参数的请求（表单）
 */
public class StringRequestParams extends RequestParams {

    public StringRequestParams(Map<String, ?> params) {
        super(params);
    }
}
