/*
 * Parses a response body with fastjson into the Type given at construction. A blank body yields
 * null instead of an error, and any Throwable raised while parsing is rethrown as ParseException.
 */
package com.quavolix.crsdk.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.lang.reflect.Type;

/**
 * 广告请求的解析
 */
public class CRJsonParser<T> implements HttpResponseParser {
    Type mType;

    public CRJsonParser(Type type) {
        this.mType = type;
    }

    @Override
    public T parse(String responseBody) throws ParseException {
        try {
            T reponse = StringUtils.isBlank(responseBody) ? null : JSON.<T>parseObject(responseBody, mType);
            return reponse;
        } catch (Throwable e) {
            throw new ParseException(e);
        }
    }


}
