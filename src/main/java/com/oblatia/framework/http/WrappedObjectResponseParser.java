/*
 * Reads a wrapper object and converts its data field from a JSON object into dataClass. An empty
 * string counts as no data, and any other data is rejected with ParseException.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

public class WrappedObjectResponseParser<T> implements HttpResponseParser<T> {
    public Class<T> dataClass;
    LingganDataWrapper<T> wrapper;

    public WrappedObjectResponseParser(Class<T> dataClass) {
        this.dataClass = dataClass;
        wrapper = new LingganDataWrapper<>();
    }

    @Override
    public LingganDataWrapper<T> parse(String xml) throws ParseException {
        try {
            if (StringUtils.isNull(xml)) {
                return null;
            }
            LingganDataWrapper<T> wrapper = JSON.parseObject(xml, LingganDataWrapper.class);
            if (wrapper.data instanceof JSONObject) {
                // When dataClass is String, data is left as the parsed JSONObject instead of being
                // converted.
                if (dataClass.equals(String.class)) {
                    return wrapper;
                } else {
                    wrapper.data = JSON.toJavaObject(((JSONObject) wrapper.data), dataClass);
                }
            } else if (wrapper.data instanceof String) {
                // Null-like string data passes through unchanged; a non-empty string is rejected.
                if (StringUtils.isNull((String) wrapper.data)) {
                    // 空 data , 不做处理返回
                } else {
                    throw new ParseException("cannot parse data " + wrapper.data);
                }
            } else {
                // Covers a missing data field as well, whose message then reads "cannot parse data
                // null".
                throw new ParseException("cannot parse data " + wrapper.data);
            }
            return wrapper;
        } catch (Throwable t) {
            throw new ParseException(t);
        }
    }
}
