/*
 * Holds request parameters as strings, with encode and sign flags that both start true. The base
 * class reports TYPE_STRING and no body. HttpHelper picks the request class from getType, so
 * subclasses override getType and getBody to send JSON, JSON arrays or files.
 */
package com.oblatia.sdk.common.http;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class RequestParams {
    public static final String TRUE_VALUE = "true";
    /** 不加密参数 key **/
    public static final String NOT_ENCODE_PARAMS_KEY = "not-encode-params";

    public static final int TYPE_STRING = 0;
    public static final int TYPE_JSON = 1;
    public static final int TYPE_JSON_ARRAY = 2;
    public static final int TYPE_FILE = 3;

    protected Map<String, String> params = new HashMap<String, String>();
    protected boolean encode = true;
    protected boolean sign = true;

    /**
     * 参数值按字符串保存（调用方的 map 可能带数字等值）
     */
    public RequestParams(Map<String, ?> params) {
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values pass through String.valueOf, so 2 becomes "2". Null values stay null, and
                // a null source map leaves params empty.
                this.params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
    }

    public int getType() {
        return TYPE_STRING;
    }

    public boolean isEncode() {
        return encode;
    }

    /**
     * 是否加签
     *
     * @return
     */
    public boolean isSign() {
        return sign;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public RequestParams setEncode(boolean encode) {
        this.encode = encode;
        return this;
    }

    public RequestParams setSign(boolean sign) {
        this.sign = sign;
        return this;
    }

    /**
     * 
     * 覆盖此方法设置BODY
     * 
     * @return
     */
    public String getBody() {
        return null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 参数（按 key 排序）与 BODY 的文本，相同的请求参数得到相同的文本
     */
    public String toParamString() {
        String body = getBody();
        // The TreeMap copy orders keys: {b=2, a=1} with no body gives "{a=1, b=2}". A null key
        // makes that copy throw NullPointerException.
        return new TreeMap<>(params) + (body == null ? "" : body);
    }
}
