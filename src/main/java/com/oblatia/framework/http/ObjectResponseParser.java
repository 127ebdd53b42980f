/*
 * Turns a JSON object text into one dataClass instance using fastjson.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

public class ObjectResponseParser<T> implements HttpResponseParser<T> {
    Class<T> dataClass;

    public ObjectResponseParser(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public T parse(String xml) throws ParseException {
        try {
            // Text that StringUtils.isNull reports yields null; any parse error is rethrown as
            // ParseException.
            if (StringUtils.isNull(xml)) {
                return null;
            }
            return JSON.parseObject(xml, dataClass);
        } catch (Throwable t) {
            throw new ParseException(t);
        }
    }
}
