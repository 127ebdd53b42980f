/*
 * Supplies Gson-backed converters for any type, in both directions. Because neither method returns
 * null, Retrofit never consults a factory added after this one.
 */
package com.oblatia.sdk.common.http.mountain;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 使用 Gson 的数据转换工厂
 */
public final class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        // A default Gson instance, with no custom adapters or settings.
        return create(new Gson());
    }

    public static GsonConverterFactory create(Gson gson) {
        // Rejects a null Gson up front instead of failing at the first conversion.
        Utils.checkNotNull(gson, "gson == null");
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The adapter is looked up once, when ServiceMethod resolves its converter, and reused for
        // every body that converter handles.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonResponseBodyConverter<>(gson, adapter);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter<>(gson, adapter);
    }
}
