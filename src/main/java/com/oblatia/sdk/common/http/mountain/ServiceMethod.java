/*
 * Reads an interface method's annotations once, at construction, into an HTTP method, relative
 * path, fixed headers, a response converter and per-parameter body converters. toRequestBuilder
 * then replays them with each call's arguments onto a fresh RequestBuilder, and convertResponse
 * hands the response body to the chosen converter.
 */
package com.oblatia.sdk.common.http.mountain;

import com.oblatia.sdk.common.http.mountain.http.Body;
import com.oblatia.sdk.common.http.mountain.http.DELETE;
import com.oblatia.sdk.common.http.mountain.http.GET;
import com.oblatia.sdk.common.http.mountain.http.Header;
import com.oblatia.sdk.common.http.mountain.http.HeaderMap;
import com.oblatia.sdk.common.http.mountain.http.Headers;
import com.oblatia.sdk.common.http.mountain.http.POST;
import com.oblatia.sdk.common.http.mountain.http.Query;
import com.oblatia.sdk.common.http.mountain.http.QueryMap;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 接口方法的注解解析结果：方法、路径、请求头与参数，生成 RequestBuilder 并转换响应
 */
final class ServiceMethod<R, T> {

    final okhttp3.Call.Factory callFactory;
    private final HttpUrl baseUrl;
    private final Converter<ResponseBody, R> responseConverter;
    private final String httpMethod;
    private final String relativeUrl;
    private final String[] headers;
    private final Annotation[][] parameterAnnotations;
    private final Converter<Object, RequestBody>[] bodyConverters;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.callFactory = retrofit.callFactory;
        this.baseUrl = retrofit.baseUrl;
        String httpMethod = null;
        String relativeUrl = null;
        String[] headers = new String[0];
        // Later annotations overwrite earlier ones, so a method carrying both @GET and @POST takes
        // whichever getAnnotations lists last; only GET, POST and DELETE set a method here.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                httpMethod = "GET";
                relativeUrl = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                httpMethod = "POST";
                relativeUrl = ((POST) annotation).value();
            } else if (annotation instanceof DELETE) {
                httpMethod = "DELETE";
                relativeUrl = ((DELETE) annotation).value();
            } else if (annotation instanceof Headers) {
                headers = ((Headers) annotation).value();
            }
        }
        // A method with only @Headers, or no annotations, is rejected here, before any converter
        // lookup.
        if (httpMethod == null) {
            throw new IllegalArgumentException("HTTP method annotation is required (e.g., @GET, @POST): "
                    + method);
        }
        this.httpMethod = httpMethod;
        this.relativeUrl = relativeUrl;
        this.headers = headers;
        Type responseType = Utils.getCallResponseType(method.getGenericReturnType());
        this.responseConverter = (Converter<ResponseBody, R>) retrofit.responseBodyConverter(
                responseType, method.getAnnotations());
        this.parameterAnnotations = method.getParameterAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        // Slots stay null for every parameter that is not @Body, and for a @Body parameter
        // declared as RequestBody, which toRequestBuilder then sends as given.
        this.bodyConverters = new Converter[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Body && parameterTypes[i] != RequestBody.class) {
                    // Looked up once per method, so a type with no request converter fails when
                    // the method is first parsed.
                    bodyConverters[i] = (Converter<Object, RequestBody>) retrofit.requestBodyConverter(
                            parameterTypes[i], parameterAnnotations[i], method.getAnnotations());
                }
            }
        }
    }

    RequestBuilder toRequestBuilder(Object[] args) throws IOException {
        RequestBuilder builder = new RequestBuilder(baseUrl,
                MediaType.parse(RequestBuilder.DEFAULT_CONTENT_TYPE), callFactory)
                .method(httpMethod).path(relativeUrl);
        for (String header : headers) {
            // Each @Headers entry must contain a colon; Accept: text/plain splits into Accept and
            // text/plain after trimming both sides.
            int colon = header.indexOf(':');
            builder.addHeader(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
        }
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Object arg = args[i];
            // A null argument adds nothing, so an optional @Query or @Header is simply left out.
            if (arg == null) {
                continue;
            }
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Query) {
                    // Example: @Query with name page and argument 2 adds page=2, which lands in
                    // the URL for GET or DELETE and in the form body for a POST without @Body.
                    builder.addParam(((Query) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof Header) {
                    builder.addHeader(((Header) annotation).value(), String.valueOf(arg));
                } else if (annotation instanceof QueryMap || annotation instanceof HeaderMap) {
                    // The argument must be a Map; null values are kept for queries, giving a
                    // name-only parameter, but dropped for headers by addHeader.
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) arg).entrySet()) {
                        String value = entry.getValue() == null ? null : String.valueOf(entry.getValue());
                        if (annotation instanceof QueryMap) {
                            builder.addParam(String.valueOf(entry.getKey()), value);
                        } else {
                            builder.addHeader(String.valueOf(entry.getKey()), value);
                        }
                    }
                } else if (annotation instanceof Body) {
                    // The converter gets a null bridge here, and a later @Body argument replaces
                    // an earlier one because body() overwrites.
                    builder.body(bodyConverters[i] == null ? (RequestBody) arg
                            : bodyConverters[i].convert(arg, null));
                }
            }
        }
        return builder;
    }

    R convertResponse(ResponseBody body, IMountainBridge bridge) throws IOException {
        // Any exception from the converter propagates unchanged to the caller.
        return responseConverter.convert(body, bridge);
    }
}
