package com.oblatia.sdk.common.http;

import com.oblatia.sdk.common.http.exception.ParseException;

/**
 * 把响应文本解析成结果；结果的类型由实现决定（对象、列表或包装对象）
 *
 * @param <T> 解析的数据类型
 */
public interface HttpResponseParser<T> {

    <K> K parse(String xml) throws ParseException;
}
