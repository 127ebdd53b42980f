/*
 * Turns a JSON array text into a list of dataClass objects using fastjson.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.util.List;

public class ListResponseParser<T> implements HttpResponseParser<T> {

    Class<T> dataClass;

    public ListResponseParser(Class<T> dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public List<T> parse(String xml) throws ParseException {
        try {
            // Text that StringUtils.isNull reports yields null rather than an exception; other
            // failures become ParseException.
            if (StringUtils.isNull(xml)) {
                return null;
            }

            List<T> dataList = JSON.parseArray(xml, dataClass);
            return dataList;
        } catch (Throwable t) {
            throw new ParseException(t);
        }
    }


}
