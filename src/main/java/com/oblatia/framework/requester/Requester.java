/*
 * Builds Java dynamic proxies for API interfaces. On each call of an interface method, the caller
 * factory picks a RequestCaller by the method's generic return type, and the method name selects
 * an API from the requester's array. The call's arguments become a RequestCall, which that caller
 * adapts into the returned value. Every RequestCall of one requester shares the single in-memory
 * Store made at construction, so an answer kept by one call can be read by another.
 */
package com.oblatia.framework.requester;

import com.oblatia.framework.requester.bufferstore.Store;
import com.oblatia.framework.requester.http.HttpCall;
import com.oblatia.framework.requester.http.RequestCaller;
import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.IAPI;
import com.oblatia.sdk.common.http.RequestParams;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.AppContextHolder;

/**
 * Makes API interfaces callable: each method of an interface is the API of the same name among
 * the requester's apis, and returns its HttpCall as the caller factory adapts it. A call's params
 * are its method's RequestParams (or Map) argument; it is sent with the protocol given to create
 * and its answers are kept in the requester's store.
 */
public final class Requester {
    private final IAPI[] apis;
    private final Store store;

    private Requester(IAPI[] apis) {
        this.apis = apis;
        // The store takes the application context from AppContextHolder, not from any caller.
        this.store = new Store.Builder().context(AppContextHolder.getContext()).build();
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service, final HttpBizProtocol protocol) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // equals, hashCode and toString run on the handler object itself instead of being
                // sent as requests.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // Looked up again on every invocation; a null caller means the factory does not
                // handle this return type.
                RequestCaller<?> caller = DefaultCallerFactory.INSTANCE.get(method.getGenericReturnType(), method.getAnnotations(), Requester.this);
                if (caller == null) {
                    throw new IllegalArgumentException(method.getName() + " must return HttpCall");
                }
                return caller.adapt(new RequestCall<Object>(findApi(method.getName()), protocol, args));
            }
        });
    }

    private IAPI findApi(String name) {
        for (IAPI api : apis) {
            // Matching uses IAPI's own equals against the method name, and the first match in
            // array order wins.
            if (api.equals(name)) {
                return api;
            }
        }
        throw new IllegalArgumentException("no API named " + name);
    }

    public static final class Builder {
        /**
         * Without setApis the array stays empty, so every proxied method throws in findApi.
         */
        private IAPI[] apis = new IAPI[0];

        public Builder setApis(IAPI[] apis) {
            this.apis = apis;
            return this;
        }

        public Requester build() {
            return new Requester(apis);
        }
    }

    /**
     * One API call; it is sent (and its answer kept) through BufferStoreCaller.
     */
    private final class RequestCall<T> implements HttpCall<T> {
        private final IAPI api;
        private final HttpBizProtocol protocol;
        private final Object[] args;

        RequestCall(IAPI api, HttpBizProtocol protocol, Object[] args) {
            this.api = api;
            this.protocol = protocol;
            // The proxy passes null args for a method without parameters; the empty array keeps
            // getParams' loop working.
            this.args = args == null ? new Object[0] : args;
        }

        @Override
        public String getUrl() {
            return api.getUrl();
        }

        @Override
        public int getHttpMethod() {
            return api.getMethod();
        }

        @Override
        @SuppressWarnings("unchecked")
        public RequestParams getParams() {
            // The first argument that is a RequestParams or a Map wins. For arguments ("x", map)
            // the map is wrapped, and with neither kind of argument the params are built from
            // null.
            for (Object arg : args) {
                if (arg instanceof RequestParams) {
                    return (RequestParams) arg;
                }
                if (arg instanceof Map) {
                    return new RequestParams((Map<String, String>) arg);
                }
            }
            return new RequestParams(null);
        }

        @Override
        public HttpBizProtocol getProtocol() {
            return protocol;
        }

        @Override
        public boolean isGenerateProtocol() {
            return false;
        }

        @Override
        public Object getPresetResult() {
            return null;
        }

        @Override
        public Map<String, String> getExtraParams() {
            // A fresh empty map on each call, so changes a caller makes to it are not kept.
            return new HashMap<>();
        }

        @Override
        public boolean cancel() {
            // Always reports false; nothing is stopped.
            return false;
        }

        @Override
        public HttpResult execute() {
            // Each execution makes a new BufferStoreCaller over this call and the shared store;
            // the RequestCall itself keeps nothing between executions.
            return new BufferStoreCaller<T>(this, store, false).execute();
        }

        @Override
        public <R> HttpResult<R> executeObject(Class<R> tClass) {
            return new BufferStoreCaller<T>(this, store, false).executeObject(tClass);
        }

        @Override
        public <R> HttpResult<List<R>> executeList(Class<R> tClass) {
            return new BufferStoreCaller<T>(this, store, false).executeList(tClass);
        }
    }
}
