package com.quavolix.crsdk.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.oblatia.sdk.common.http.mountain.Converter;
import com.oblatia.sdk.common.http.mountain.IMountainBridge;
import com.oblatia.sdk.common.http.mountain.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Converters of the ad services that read and write JSON with fastjson: a response body is parsed
 * into the declared return type (an empty body gives null), a request value is written as JSON.
 * The type parameter is not used.
 */
public class FastJsonConverterFactory<T> extends Converter.Factory {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value, IMountainBridge bridge) throws IOException {
                try {
                    String body = value.string();
                    if (bridge != null) {
                        bridge.body = body;
                    }
                    if (TextUtils.isEmpty(body)) {
                        return null;
                    }
                    return JSON.parseObject(body, type);
                } finally {
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value, IMountainBridge bridge) {
                return RequestBody.create(JSON_TYPE, JSON.toJSONString(value));
            }
        };
    }
}
