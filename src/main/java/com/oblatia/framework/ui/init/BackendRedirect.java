/*
 * Each call parses ConfigManager.getBackendUrl into an HttpUrl and, unless the setting is empty or
 * the request already targets it, proceeds with a copy whose URL is rebuilt on that base, with
 * headers and body carried over by newBuilder.
 */
package com.oblatia.framework.ui.init;

import com.oblatia.framework.config.ConfigManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把请求的 scheme、host、port 换成本地后台的（每次请求时读取当前设置），路径和参数不变
 */
public class BackendRedirect implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String setting = ConfigManager.getBackendUrl();
        HttpUrl backend = setting != null && setting.length() > 0 ? HttpUrl.get(setting) : null;
        // Matching host and port count as already redirected even when the scheme differs.
        if (backend == null || url.host().equals(backend.host()) && url.port() == backend.port()) {
            return chain.proceed(request);
        }
        HttpUrl target = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
        return chain.proceed(request.newBuilder().url(target).build());
    }
}
