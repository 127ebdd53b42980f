/*
 * Reads a wrapper object whose data field should hold an array, and converts each element to
 * dataClass into dataList. A string data field counts as empty only when StringUtils.isNull
 * reports it or it is "[]". Any other data, including a missing one, is rejected.
 */
package com.oblatia.framework.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblatia.sdk.common.http.HttpResponseParser;
import com.oblatia.sdk.common.http.exception.ParseException;
import com.oblatia.sdk.core.StringUtils;

import java.util.ArrayList;

public class WrappedListResponseParser<T> implements HttpResponseParser<T> {
    public Class<T> dataClass;
    LingganDataListWrapper<T> wrapper;

    public WrappedListResponseParser(Class<T> dataClass) {
        this.dataClass = dataClass;
        wrapper = new LingganDataListWrapper<>();
    }

    @Override
    public LingganDataListWrapper<T> parse(String xml) throws ParseException {
        try {
            if (StringUtils.isNull(xml)) {
                return null;
            }
            LingganDataListWrapper<T> dataWrapper = JSON.parseObject(xml, LingganDataListWrapper.class);
            // Each element is read with getJSONObject before conversion, so elements are expected
            // to be objects.
            if (dataWrapper.data instanceof JSONArray) {
                dataWrapper.dataList = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) dataWrapper.data).size(); i++) {
                    dataWrapper.dataList.add(JSON.toJavaObject(((JSONArray) dataWrapper.data).getJSONObject(i), dataClass));
                }
            } else if (dataWrapper.data instanceof String) {
                // The empty case returns the wrapper with dataList left as the parse produced it.
                if (StringUtils.isNull((String) dataWrapper.data) || StringUtils.isEqual((String) dataWrapper.data, "[]")) {
                    return dataWrapper;
                } else {
                    throw new ParseException("cannot parse data " + dataWrapper.data);
                }
            } else {
                throw new ParseException("cannot parse data " + dataWrapper.data);
            }
            return dataWrapper;
        } catch (Throwable t) {
            // ParseExceptions thrown above are caught here too and wrapped again.
            throw new ParseException(t);
        }
    }
}
