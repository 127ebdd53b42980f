/*
 * Converters change values in both directions: a Factory offers one for a given type, and Retrofit
 * keeps asking factories in the order added until one returns a converter. The bridge argument may
 * be null, as ServiceMethod passes null when converting request bodies.
 */
package com.oblatia.sdk.common.http.mountain;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 数据转换：请求参数转请求体，响应体转接口方法的返回类型；原始文本写入 bridge
 */
public interface Converter<F, T> {

    T convert(F value, IMountainBridge bridge) throws IOException;

    abstract class Factory {

        /**
         * 返回 null 表示不处理该类型
         */
        public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type,
                Annotation[] annotations, Retrofit retrofit) {
            return null;
        }

        public @Nullable Converter<?, RequestBody> requestBodyConverter(Type type,
                Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return null;
        }
    }
}
