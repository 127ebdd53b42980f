package com.oblatia.framework.ui.init;

import com.oblatia.framework.config.ConfigManager;
import com.oblatia.sdk.common.http.HttpHelper;
import com.oblatia.sdk.common.http.mountain.Mountain;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HostConfig 的域名映射：各环境的映射来自 FrameworkHostConfig。设置了本地后台地址
 * （ConfigManager.getBackendUrl）时，经 HttpHelper 和 Mountain 发出的请求在 OkHttp 层都改发到它；
 * 应用内的地址（白名单、签名等看到的）不变。
 */
public class HostConfigCallback extends FrameworkHostConfig {

    private static BackendRedirect redirect;

    public HostConfigCallback() {
        String backend = ConfigManager.getBackendUrl();
        if (backend != null && backend.length() > 0 && redirect == null) {
            redirect = new BackendRedirect(HttpUrl.get(backend));
            Mountain.addInterceptor(redirect);
            HttpHelper.addNetworkInterceptor(redirect);
        }
    }

    /**
     * 把请求的 scheme、host、port 换成本地后台的，路径和参数不变
     */
    static class BackendRedirect implements Interceptor {
        private final HttpUrl backend;

        BackendRedirect(HttpUrl backend) {
            this.backend = backend;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            if (url.host().equals(backend.host()) && url.port() == backend.port()) {
                return chain.proceed(request);
            }
            HttpUrl target = url.newBuilder().scheme(backend.scheme()).host(backend.host()).port(backend.port()).build();
            return chain.proceed(request.newBuilder().url(target).build());
        }
    }
}
