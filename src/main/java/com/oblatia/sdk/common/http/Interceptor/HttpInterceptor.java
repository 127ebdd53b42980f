/*
 * Declares an interceptor base whose hooks default to pass-through: beforeExecute returns the data
 * unchanged and afterExecute returns the result unchanged, so a subclass overrides only the side
 * it needs. InterceptorData carries the url, method, protocol, params and headers between the two
 * hooks, with extras as free per-request storage.
 */
package com.oblatia.sdk.common.http.Interceptor;

import com.oblatia.sdk.common.http.HttpBizProtocol;
import com.oblatia.sdk.common.http.HttpResult;
import com.oblatia.sdk.common.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * HttpHelper 的请求拦截器：请求前可改写地址、参数和请求头，请求后可处理结果；level 小的先执行
 */
public abstract class HttpInterceptor {

    public static class InterceptorData {
        public String url;
        public int method;
        public HttpBizProtocol protocol;
        public RequestParams params;
        public Map<String, String> headers;
        public int code;
        public Map<String, Object> extras = new HashMap<>();

        public InterceptorData(String url, int method, HttpBizProtocol protocol, RequestParams params) {
            this.url = url;
            this.method = method;
            this.protocol = protocol;
            this.params = params;
            if (protocol != null) {
                // Headers start as the map the protocol generates; with a null protocol they stay
                // null, so a hook must check before adding to them.
                this.headers = protocol.generate();
            }
        }
    }

    public String getUniqueName() {
        return getClass().getName();
    }

    public int level() {
        return 0;
    }

    public InterceptorData beforeExecute(InterceptorData data) {
        return data;
    }

    public HttpResult afterExecute(InterceptorData data, HttpResult result) {
        return result;
    }
}
