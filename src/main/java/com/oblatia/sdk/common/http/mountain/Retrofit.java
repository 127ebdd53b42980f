/*
 * Turns an annotated interface into a dynamic proxy: each interface method is parsed once into a
 * ServiceMethod, cached per Method, and each non-Object method call returns a new OkHttpCall over
 * that ServiceMethod, the arguments and the shared executor. Converter lookups walk the factories
 * in the order they were added and take the first non-null answer. Builder collects the base URL,
 * client, executor and factories, and build() fixes them into an instance.
 */
package com.oblatia.sdk.common.http.mountain;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * 由接口生成请求：接口方法的注解给出方法、路径和参数，返回 Call
 */
public final class Retrofit {

    /**
     * Read directly by ServiceMethod when it builds requests.
     */
    final okhttp3.Call.Factory callFactory;
    final HttpUrl baseUrl;
    private final List<Converter.Factory> converterFactories;
    private final RequestBuilderExecutor executor;
    /**
     * ConcurrentHashMap lets proxies on several threads read the cache without locking.
     */
    private final Map<Method, ServiceMethod<?, ?>> serviceMethodCache = new ConcurrentHashMap<>();

    Retrofit(okhttp3.Call.Factory callFactory, HttpUrl baseUrl,
             List<Converter.Factory> converterFactories, RequestBuilderExecutor executor) {
        this.callFactory = callFactory;
        this.baseUrl = baseUrl;
        this.converterFactories = converterFactories;
        this.executor = executor;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            // Methods declared by Object, such as toString or hashCode, run
                            // against the handler object, not as requests.
                            return method.invoke(this, args);
                        }
                        // Parsing, including converter lookup, happens on the first invocation of
                        // each method, so a bad annotation or missing converter throws then, not
                        // in create().
                        return new OkHttpCall<>(loadServiceMethod(method), args, executor);
                    }
                });
    }

    ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> result = serviceMethodCache.get(method);
        if (result == null) {
            result = new ServiceMethod<>(this, method);
            serviceMethodCache.put(method, result);
        }
        return result;
    }

    Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<ResponseBody, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        // Reached when no factory claims the type, including when none was added; ServiceMethod
        // construction then fails with this exception.
        throw new IllegalArgumentException("Could not locate ResponseBody converter for " + type);
    }

    Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                   Annotation[] methodAnnotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<?, RequestBody> converter = factory.requestBodyConverter(type,
                    parameterAnnotations, methodAnnotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("Could not locate RequestBody converter for " + type);
    }

    public static final class Builder {

        private okhttp3.Call.Factory callFactory;
        private HttpUrl baseUrl;
        private final List<Converter.Factory> converterFactories = new ArrayList<>();
        private RequestBuilderExecutor executor;

        public Builder baseUrl(String baseUrl) {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad base URL
            // fails here rather than at build().
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.callFactory = Utils.checkNotNull(client, "client == null");
            return this;
        }

        public Builder executor(RequestBuilderExecutor executor) {
            this.executor = executor;
            return this;
        }

        public Builder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(Utils.checkNotNull(factory, "factory == null"));
            return this;
        }

        public Retrofit build() {
            Utils.checkNotNull(baseUrl, "Base URL required.");
            if (callFactory == null) {
                // Without a client, a fresh OkHttpClient with default settings is used.
                callFactory = new OkHttpClient();
            }
            // The factory list is copied, so factories added to this Builder afterwards do not
            // affect the built instance; a null executor is allowed and passed on as is.
            return new Retrofit(callFactory, baseUrl, new ArrayList<>(converterFactories), executor);
        }
    }
}
